/*
 * Mirrors the sources card for shop sinks: each row is a category and its coin amount passed
 * through fmt.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.refugeBlood

internal class ShopSinksItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    fun LazyItemScope.Content() = SectionCard("Largest shop sinks") {
        // At most ten sinks are shown, kept in response order.
        boards.biggestSinks.take(10).forEach { MetricLine(it.category, fmt(it.coins), refugeBlood) }
    }
}
