/*
 * Renders an EconomyCompareResponse as a "Period comparison" card. The card has three lines: earn,
 * spend and buy count for the current period, the same for the previous period, then active buyers
 * for both.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtaro.android.data.model.EconomyCompareResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

internal class PeriodCompareItem(
    private val compare: EconomyCompareResponse,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionCard("Period comparison") {
            MetricLine("Current", "+${fmt(compare.current.earn)} · −${fmt(compare.current.spend)} · ${compare.current.buys} buys", refugeBone)
            MetricLine("Previous", "+${fmt(compare.previous.earn)} · −${fmt(compare.previous.spend)} · ${compare.previous.buys} buys", refugeAsh)
            // Both periods share this one line, so the buyer counts can be read side by side.
            MetricLine(
                "Active buyers",
                "${compare.current.activeBuyers} now · ${compare.previous.activeBuyers} previous",
                accentCyan
            )
        }
    }
}
