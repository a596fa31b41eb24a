/*
 * Composable for one leaderboard row that draws the entry card and asks the view model to enrich
 * the entry once it appears.
 */
package com.valtaro.android.ui.screens.leaderboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.valtaro.android.data.model.LeaderboardRow

internal class LeaderboardRowItem(
    private val items: List<LeaderboardRow>,
    private val vm: LeaderboardViewModel,
    private val serverSlug: String,
    private val onOpenPlayerProfile: ((String) -> Unit)?,
    private val ui: State<LeaderboardUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Keyed on both ids, so the enrichment call restarts only when the row's player changes,
        // not on every recomposition.
        LaunchedEffect(item.platformId, item.steamId) {
            vm.enrichVisibleEntry(serverSlug, item)
        }
        // Unranked rows fall back to their position in the list.
        val rank = item.rank.takeIf { it > 0 } ?: (index + 1)
        LeaderboardEntryCard(
            rank = rank,
            entry = item,
            selectedUnit = ui.value.selectedUnit,
            highlighted = item.isYou || ui.value.myRank == rank,
            avatarUrl = ui.value.avatarUrls[item.platformId],
            onProfileClick = { onOpenPlayerProfile?.invoke(item.platformId) },
        )
    }
}
