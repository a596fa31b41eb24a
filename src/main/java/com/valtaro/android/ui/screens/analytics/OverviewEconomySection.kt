/*
 * Draws the seven-day economy block of the analytics overview from one AnalyticsOverview. It shows
 * a label, then a three-tile stat grid of earned, spent and net values. When that overview flags
 * partial faucet data, a small muted caveat appears under the grid.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.AnalyticsOverview
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

/**
 * Every figure is read from the single overview passed in; nothing is computed or cached here.
 */
internal class OverviewEconomySection(
    private val overview: AnalyticsOverview,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionLabel(text = "Economy · 7 days")
        Spacer(modifier = Modifier.height(4.dp))
        // Tiles appear in array order: earned, spent, net. The net value is read from net7d as
        // given and is not derived from the other two.
        StatGrid(
            items = arrayOf(
                StatValue(
                    label = "Recorded earned",
                    value = fmt(overview.earned7d),
                    icon = Icons.Filled.TrendingUp,
                    color = onlineGreen,
                ),
                StatValue(
                    label = "Spent",
                    value = fmt(overview.spent7d),
                    icon = Icons.Filled.TrendingDown,
                    color = refugeBlood,
                ),
                StatValue(
                    label = "Net flow",
                    value = fmt(overview.net7d),
                    icon = Icons.Filled.SwapHoriz,
                    color = coinsColor,
                ),
            ),
        )
        // When faucetIsPartial is true, the earned figure understates the real total, so the note
        // calls it a floor; otherwise no extra space or text is added.
        if (overview.faucetIsPartial) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Recorded earnings are a floor; some automatic rewards were not audited.",
                color = refugeAsh,
                fontSize = 11.sp,
                modifier = Modifier,
            )
        }
    }
}
