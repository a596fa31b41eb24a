/*
 * Renders an EconomySummary as a labelled block emitted straight into the item scope, with no
 * enclosing card. It draws a grid of six headline stats, then detail lines for the faucet/sink
 * ratio, wallet count and three sink parts. It ends with small notes that appear only when the
 * summary's flags or strings call for them.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.EconomySummary
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.donorGold
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

internal class SummaryItem(
    private val summary: EconomySummary,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionLabel("Summary")
        Spacer(Modifier.height(4.dp))
        // Money supply, earned and spent totals, net daily change and active transactors are shown
        // as tiles, each paired with an icon and colour.
        StatGrid(arrayOf(
            StatValue("Coins", fmt(summary.moneySupply.coin), Icons.Filled.AccountBalanceWallet, coinsColor),
            StatValue("Gold", fmt(summary.moneySupply.gold), Icons.Filled.Star, donorGold),
            StatValue("Recorded earned", fmt(summary.faucet.total), Icons.Filled.TrendingUp, onlineGreen),
            StatValue("Spent", fmt(summary.sink.total), Icons.Filled.TrendingDown, refugeBlood),
            StatValue("Net / day", fmtD(summary.netDailyChange.value), Icons.Filled.SwapHoriz, accentCyan),
            StatValue("Active buyers", fmt(summary.activeTransactors), Icons.Filled.ShoppingCart, refugeAmber),
        ))
        // The ratio goes through fmtD while counts below use fmt, matching the fractional versus
        // whole values shown.
        MetricLine(
            "Faucet / sink",
            fmtD(summary.faucetToSink.ratio), refugeAmber
        )
        MetricLine(
            "Wallets",
            fmt(summary.moneySupply.walletCount), accentCyan
        )
        MetricLine(
            "Purchase sink",
            fmt(summary.sink.purchases), refugeBlood
        )
        MetricLine(
            "Pack sink",
            fmt(summary.sink.packs), refugeBlood
        )
        MetricLine(
            "Market fees",
            fmt(summary.sink.marketFee), refugeBlood
        )
        // The window note always appears, and "daily net inferred" is added only when the flag is
        // set. For example, 30 days, an inexact sink and an inferred net give "30-day window ·
        // sinks estimated · daily net inferred".
        val summaryNotes = buildList {
            add(
                summary.days.toString() + "-day window · sinks " +
                    if (summary.sink.isExact) "exact" else "estimated"
            )
            if (summary.netDailyChange.inferred) add("daily net inferred")
        }.joinToString(" · ")
        Text(summaryNotes, fontSize = 10.sp, color = refugeAsh, modifier = Modifier.padding(top = 4.dp))
        // A null or blank timestamp skips this line entirely. Otherwise it is shortened with
        // shortTimestamp before display.
        summary.faucetExactSince?.takeIf { it.isNotBlank() }?.let {
            Text("Recorded faucet exact since " + it.shortTimestamp(), fontSize = 10.sp, color = refugeAsh)
        }
        // A blank ratio label shows nothing, so no empty text row takes up space.
        if (summary.faucetToSink.label.isNotBlank()) {
            Text(summary.faucetToSink.label, fontSize = 10.sp, color = refugeAsh)
        }
        // The faucet note is drawn last, with a larger font and extra top padding.
        if (summary.faucet.note.isNotBlank()) {
            Text(summary.faucet.note, fontSize = 11.sp, color = refugeAsh, modifier = Modifier.padding(top = 6.dp))
        }
    }
}
