/*
 * Binds a server to the pin callback; the caller supplies the new pinned value, which goes out
 * together with that server's slug.
 */
package com.valtaro.android.ui.screens.hub

import com.valtaro.android.data.model.ServerSummary

internal class TogglePinAction(
    private val onTogglePin: (String, Boolean) -> Unit,
    private val server: ServerSummary
) : Function1<Boolean, Unit> {
    override fun invoke(isPinned: Boolean) {
        onTogglePin(server.slug, isPinned)
    }
}
