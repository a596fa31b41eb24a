/*
 * Adds one lazy-list item that places the scanned player stats section inside a SectionCard titled
 * "Scanned player stats".
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyListScope

import com.valtaro.android.data.model.PlayerAnalyticsStatsResponse

fun LazyListScope.playerAnalyticsStatsItem(stats: PlayerAnalyticsStatsResponse) {
    item {
        SectionCard("Scanned player stats") {
            PlayerAnalyticsStatsSection(stats)
        }
    }
}
