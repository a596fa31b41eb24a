/*
 * Captures one server, so a handler with no arguments can pass the whole summary to the start
 * callback.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

internal class StartServerAction(
    private val onStart: (ServerSummary) -> Unit,
    private val server: ServerSummary
) : Function0<Unit> {
    override fun invoke() {
        onStart(server)
    }
}
