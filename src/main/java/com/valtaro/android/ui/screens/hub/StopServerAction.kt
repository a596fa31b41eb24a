/*
 * Captures one server, so a handler with no arguments passes its summary to the stop callback.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

internal class StopServerAction(
    private val onStop: (ServerSummary) -> Unit,
    private val server: ServerSummary
) : Function0<Unit> {
    override fun invoke() {
        onStop(server)
    }
}
