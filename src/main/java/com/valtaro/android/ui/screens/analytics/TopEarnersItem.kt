/*
 * Shows up to ten recorded top earners with coin totals in green, followed by a note whenever the
 * response flags faucet data as partial.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh

internal class TopEarnersItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionCard("Top recorded earners") {
            // There is no empty-list notice, so an empty list leaves only the partial note, if it
            // is flagged.
            boards.topEarners.take(10).forEachIndexed { index, entry ->
                val name = entry.name.ifBlank { entry.platformId }
                MetricLine("${index + 1}. $name", fmt(entry.coins), onlineGreen)
            }
            // The note comes after the list so that it reads as a qualifier on the totals above
            // it.
            if (boards.faucetIsPartial) {
                Text("Recorded earnings are partial.", color = refugeAsh, fontSize = 10.sp)
            }
        }
    }
}
