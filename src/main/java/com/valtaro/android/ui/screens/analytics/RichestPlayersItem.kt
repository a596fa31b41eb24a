/*
 * Lists up to ten of the highest current wallet balances from the leaderboard response, numbered
 * from one, under a caption that separates the day-window activity boards from live balances.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.refugeAsh

internal class RichestPlayersItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionCard("Richest players") {
            Text(
                "${boards.days}-day activity boards; balances are current",
                color   = refugeAsh,
                fontSize = 9.sp
            )
            if (boards.richest.isEmpty()) EmptyInline("No wallet leaderboard returned.")
            // take(10) keeps the response's order, and the rank comes from the index, so the third
            // entry shows "3. name".
            boards.richest.take(10).forEachIndexed { index, entry ->
                val name = entry.name.ifBlank { entry.platformId }
                MetricLine("${index + 1}. $name", fmt(entry.balance), coinsColor)
            }
        }
    }
}
