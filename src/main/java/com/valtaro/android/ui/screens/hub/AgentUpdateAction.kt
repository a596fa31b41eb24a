/*
 * Binds one server to the agent-update callback, so a handler that takes no arguments still
 * reports that server's slug.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

internal class AgentUpdateAction(
    private val onAgentUpdateSelected: (String) -> Unit,
    private val server: ServerSummary
) : Function0<Unit> {
    override fun invoke() {
        onAgentUpdateSelected(server.slug)
    }
}
