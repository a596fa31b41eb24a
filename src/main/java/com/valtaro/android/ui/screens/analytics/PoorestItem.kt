/*
 * Lists the players with the lowest balances from the leaderboards response as numbered rows in a
 * single card.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.refugeAsh

internal class PoorestItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    fun LazyItemScope.Content() = SectionCard("Lowest balances") {
        // Caps at ten rows, and the zero-based index is shifted so the first player reads "1."; a
        // blank name falls back to the platform id.
        boards.poorest.take(10).forEachIndexed { index, player ->
            MetricLine("${index + 1}. ${player.name.ifBlank { player.platformId }}", fmt(player.balance), refugeAsh)
        }
    }
}
