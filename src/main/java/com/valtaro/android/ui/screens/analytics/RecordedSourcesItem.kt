/*
 * Shows a card of the largest recorded coin sources, each row pairing a category with its coin
 * total drawn in green.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.onlineGreen

internal class RecordedSourcesItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    fun LazyItemScope.Content() = SectionCard("Largest recorded sources") {
        // Takes at most the first ten entries, keeping the order the response gives them.
        boards.biggestSources.take(10).forEach { MetricLine(it.category, fmt(it.coins), onlineGreen) }
    }
}
