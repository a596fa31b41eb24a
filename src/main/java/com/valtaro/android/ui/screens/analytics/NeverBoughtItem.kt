/*
 * Shows a card of items from the leaderboards response that were never purchased, each row giving
 * the item's price and category.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.refugeAsh

internal class NeverBoughtItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    fun LazyItemScope.Content() = SectionCard("Never purchased") {
        // Only the first 12 entries are shown, in response order; a shorter or empty list just
        // yields fewer rows.
        boards.neverBought.take(12).forEach { MetricLine(it.name, "${fmt(it.price)} · ${it.category}", refugeAsh) }
    }
}
