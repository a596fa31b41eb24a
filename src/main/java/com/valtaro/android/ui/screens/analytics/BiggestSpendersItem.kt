/*
 * Lists up to ten top spenders, numbered from one, with coins and buy counts, in a "Biggest
 * spenders" section card.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import com.valtaro.android.ui.theme.refugeAmber

internal class BiggestSpendersItem(private val boards: EconomyLeaderboardsResponse) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionCard("Biggest spenders") {
            // On an empty list the notice shows and the loop below draws nothing, so no else
            // branch is needed.
            if (boards.topSpenders.isEmpty()) EmptyInline("No spender leaderboard returned.")
            boards.topSpenders.take(10).forEachIndexed { index, entry ->
                val name = entry.name.ifBlank { entry.platformId }
                MetricLine("${index + 1}. $name", "${fmt(entry.coins)} · ${entry.buys} buys", refugeAmber)
            }
        }
    }
}
