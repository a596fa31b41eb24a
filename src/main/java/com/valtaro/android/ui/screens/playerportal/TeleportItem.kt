/*
 * Draws one saved teleport as a panel card in a lazy list, looking it up by index in the held
 * list.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.SavedTeleport

class TeleportItem(
    private val items: List<*>,
    private val onTeleport: (Any) -> Any,
    private val ui: PlayerPortalUiState,
    private val onDeleteHome: (Any) -> Any,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val teleport = items.get(index) as SavedTeleport
        // Both callbacks and the UI state are passed unchanged to TeleportPanelContent together
        // with the teleport.
        RefugePanelCard(TeleportPanelContent(onTeleport, teleport, ui, onDeleteHome))
    }
}
