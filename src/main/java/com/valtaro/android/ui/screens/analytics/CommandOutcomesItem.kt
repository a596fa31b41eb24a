/*
 * Builds the command outcomes card from an ActivityOutcomesResponse: shop, market and command
 * counters as metric rows, then an optional note, up to fifteen per-action trend entries and a
 * partial-data notice. It reads only the given response and holds no state. Each kind of counter
 * reuses one theme colour: onlineGreen for successes, refugeAmber for queued, refugeBlood for
 * failures and refugeAsh for refunded or unknown.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ActivityOutcomesResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

@Composable
internal fun CommandOutcomesCard(outcomes: ActivityOutcomesResponse) {
    SectionCard("Command outcomes") {
        MetricLine("Shop fulfilled", outcomes.shop.fulfilled.fmt(), onlineGreen)
        MetricLine("Shop queued", outcomes.shop.queued.fmt(), refugeAmber)
        MetricLine("Shop failed", outcomes.shop.failed.fmt(), refugeBlood)
        MetricLine("Shop refunded", outcomes.shop.refunded.fmt(), refugeAsh)
        // successRate is scaled by 100 before fmtD formats it, so 0.875 is shown as 87.5. isExact
        // picks the "exact" or "estimated" suffix after the dot separator.
        MetricLine("Shop success", "${(outcomes.shop.successRate * 100).fmtD()}% · ${if (outcomes.shop.isExact) "exact" else "estimated"}", onlineGreen)
        MetricLine("Market sent", outcomes.market.sent.fmt(), onlineGreen)
        MetricLine("Market queued", outcomes.market.queued.fmt(), refugeAmber)
        MetricLine("Market failed", outcomes.market.failed.fmt(), refugeBlood)
        // Market has no refunded row, unlike shop.
        MetricLine("Market success", "${(outcomes.market.successRate * 100).fmtD()}% · ${if (outcomes.market.isExact) "exact" else "estimated"}", onlineGreen)
        MetricLine("Commands OK", outcomes.commandDetails.ok.fmt(), onlineGreen)
        MetricLine("Commands error", outcomes.commandDetails.err.fmt(), refugeBlood)
        MetricLine("Commands unknown", outcomes.commandDetails.unknown.fmt(), refugeAsh)
        // A note that is empty or only whitespace is skipped, so it adds no padded blank line.
        if (outcomes.commandDetails.note.isNotBlank()) {
            Text(outcomes.commandDetails.note, modifier = Modifier.padding(top = 5.dp), color = refugeAsh, fontSize = 10.sp)
        }
        if (outcomes.perCommand.isNotEmpty()) {
            Text("Top action trends", modifier = Modifier.padding(top = 7.dp, bottom = 2.dp), color = refugeAsh, fontSize = 10.sp, letterSpacing = 0.8.sp)
            // Only the first 15 rows are shown, in the order received, because nothing is sorted
            // here.
            outcomes.perCommand.take(15).forEach { row ->
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                    MetricLine(row.action, row.count.fmt(), refugeAmber)
                    // This line is drawn under each action. The spark values are joined with
                    // slashes, so [3, 0, 5] gives "trend 3/0/5", and the text is cut to one line
                    // with an ellipsis when it is too long.
                    Text(
                        "Last ${shortTimestamp(row.lastFiredUtc)} · trend ${row.spark.joinToString("/")}",
                        color = refugeAsh,
                        fontSize = 9.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // This notice is drawn last, after all rows, and only when the response flags faucet data
        // as partial.
        if (outcomes.faucetIsPartial) {
            Text("Faucet-linked outcomes are partial.", color = refugeAsh, fontSize = 10.sp)
        }
    }
}
