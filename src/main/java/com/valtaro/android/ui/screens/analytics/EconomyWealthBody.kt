/*
 * Shows a wallet distribution snapshot: headline counts and shares, bracket counts, up to ten top
 * holders, a sampled Lorenz curve and an exactness footer. Shares and Lorenz coordinates are
 * fractions multiplied by 100 for display, so a top10Share of 0.42 is passed to fmtD as 42.0 and
 * shown with a percent sign.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.EconomyWealthResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

@Composable
internal fun ColumnScope.EconomyWealthBody(wealth: EconomyWealthResponse) {
    // The response carries no window length, so this note tells the user the range selector has no
    // effect here.
    Text(text = "Current point-in-time wallet snapshot; the selected range does not apply.", color = refugeAsh, fontSize = 9.sp)
    MetricLine("Wallets", wealth.walletCount.fmt(), accentCyan)
    MetricLine("Total coins", wealth.totalCoins.fmt(), coinsColor)
    MetricLine("Top 10% share", fmtD(wealth.top10Share * 100) + "%", refugeAmber)
    MetricLine("Bottom 90% share", fmtD(wealth.bottom90Share * 100) + "%", refugeAsh)
    MetricLine("Gini", fmtD(wealth.gini), refugeAmber)
    // The five headline metrics above always render, even when this notice shows.
    if (wealth.brackets.isEmpty() && wealth.holders.isEmpty())
        EmptyInline("No wallet distribution returned.")
    wealth.brackets.forEach { p ->
        MetricLine(label = p.label, value = p.count.fmt() + " players", color = refugeAsh)
    }
    if (wealth.holders.isNotEmpty()) {
        Text(
            text = "Top holders",
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = .8.sp,
            modifier = Modifier.padding(top = 7.dp, bottom = 2.dp),
        )
        wealth.holders.take(10).forEach { p ->
            MetricLine(label = p.name.ifBlank { p.platformId }, value = p.balance.fmt() + " \u00b7 " + fmtD(p.share * 100) + "%", color = coinsColor)
        }
    }
    // With 10 points the step is 10 / 4 = 2, so indices 0, 2, 4, 6, 8 and the last index, 9, pass
    // the filter, giving six rows. With fewer than four points the step is maxOf(1, 0) = 1, so
    // every point passes.
    if (wealth.lorenz.isNotEmpty()) {
        Text(
            text = "Lorenz distribution",
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = .8.sp,
            modifier = Modifier.padding(top = 7.dp, bottom = 2.dp),
        )
        // Sample the curve: first point, last point and roughly every quarter
        wealth.lorenz.filterIndexed { index, _ ->
            index == 0 || index == wealth.lorenz.lastIndex || index % maxOf(1, wealth.lorenz.size / 4) == 0
        }.take(6).forEach { p ->
            MetricLine(label = fmtD(p.pop * 100) + "% of wallets", value = fmtD(p.wealth * 100) + "% wealth", color = refugeAsh)
        }
    }
    // The footer renders whether or not any distribution data was returned.
    Text(
        text = "Distribution is " + (if (wealth.isExact) "exact" else "estimated") + ".",
        color = refugeAsh,
        fontSize = 10.sp,
        modifier = Modifier.padding(top = 4.dp),
    )
}
