/*
 * Renders up to ten best-seller entries from the leaderboard response as item-name lines with
 * coins and buy counts, inside a "Best sellers" section card.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.refugeAmber

internal class BestSellersItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionCard("Best sellers") {
            // There is no empty-list notice here, so an empty list adds no lines to the card.
            boards.bestSellers.take(10).forEach { seller ->
                MetricLine(seller.itemName, "${fmt(seller.coins)} · ${seller.buys} buys", refugeAmber)
            }
        }
    }
}
