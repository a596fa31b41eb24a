/*
 * Renders one row of a lazy player list: it looks up the player at the given index, marks it
 * selected when its platformId is in the selected set, and passes click, long-click and avatar
 * callbacks to PlayerCard.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.Player

internal class PlayerListItemContent(
    private val items: List<Player>,
    private val selectedIds: Set<String>,
    private val selectMode: Boolean,
    private val onToggleSelection: (Player) -> Unit,
    private val onPlayerClick: (Player) -> Unit,
    private val onAvatarNeeded: (Player) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val player = items[index]
        val selected = player.platformId in selectedIds
        // In select mode a click toggles the selection instead of opening the player
        val selectedCallback: () -> Unit = remember(selectMode, onToggleSelection, player, onPlayerClick) {
            {
                if (selectMode) {
                    onToggleSelection(player)
                } else {
                    onPlayerClick(player)
                }
            }
        }
        // Long-click toggles selection whether or not select mode is on, and is remembered per
        // player so the lambda survives recomposition.
        val onToggle: () -> Unit = remember(onToggleSelection, player) {
            { onToggleSelection(player) }
        }
        PlayerCard(
            player = player,
            selected = selected,
            onClick = selectedCallback,
            onLongClick = onToggle,
            onAvatarNeeded = { onAvatarNeeded(player) }
        )
    }
}
