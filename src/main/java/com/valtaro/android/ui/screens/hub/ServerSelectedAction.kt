/*
 * Captures one server, so a handler with no arguments reports only that server's slug to the
 * selection callback.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

internal class ServerSelectedAction(
    private val onServerSelected: (String) -> Unit,
    private val server: ServerSummary
) : Function0<Unit> {
    override fun invoke() {
        onServerSelected(server.slug)
    }
}
