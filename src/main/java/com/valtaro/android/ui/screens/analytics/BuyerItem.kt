/*
 * Renders one card for the single most active buyer from the economy leaderboard, showing their
 * buy count and coins inside a lazy list item.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardEntry
import com.valtaro.android.ui.theme.refugeAmber

internal class BuyerItem(private val buyer: EconomyLeaderboardEntry) {
    @Composable
    fun LazyItemScope.Content() = SectionCard("Most active buyer") {
        // A blank name falls back to the platform id, so the label still shows something to
        // identify the buyer.
        MetricLine(buyer.name.ifBlank { buyer.platformId }, "${buyer.buys} buys · ${fmt(buyer.coins)}", refugeAmber)
    }
}
