/*
 * Draws one replay player chip. It looks the player up by index, shows it selected when its
 * platformId is in selectedPlayerIds, and toggles it through the view model on click. A blank name
 * falls back to the platformId as the label, and the icon shows online status.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.components.OnlineIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.SleuthPlayer

internal class SleuthReplayPlayerItem(
    private val items: List<SleuthPlayer>,
    private val state: SleuthUiState,
    private val viewModel: SleuthViewModel
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val position = index
        val player = items[position]
        val selected =
            state.selectedPlayerIds.contains(player.platformId)
        FilterChip(
            selected = selected,
            onClick = remember(viewModel, player) { SleuthPlayerToggle(viewModel, player) },
            label = {
                PlayerChipLabel(player)
            },
            leadingIcon = {
                PlayerChipLeadingIcon(player)
            }
        )
    }
}

private fun SleuthPlayerToggle(viewModel: SleuthViewModel, player: SleuthPlayer): () -> Unit = { viewModel.toggleReplayPlayer(player) }

@Composable
private fun PlayerChipLabel(player: SleuthPlayer) = Text(player.name.ifBlank { player.platformId }, fontSize = 10.sp)

@Composable
private fun PlayerChipLeadingIcon(player: SleuthPlayer) = OnlineIndicator(player.online)
