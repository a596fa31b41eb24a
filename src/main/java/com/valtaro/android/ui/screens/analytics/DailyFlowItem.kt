/*
 * Renders one analytics list entry for an EconomyFlowResponse as a "Daily coin flow" card. The
 * card shows the window length, then mean, median, min, max and σ for daily spend and earn, then
 * one earn/spend row per recent day. It ends with a note when the earn series is flagged partial.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.EconomyFlowResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

/**
 * Rows take labels, earned and spent at the same index, and getOrElse shows 0 where earned or
 * spent is shorter than labels. With 20 labels, takeLast(14) keeps indices 6 to 19.
 */
internal class DailyFlowItem(
    private val flow: EconomyFlowResponse,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionCard("Daily coin flow") {
            Text(
                flow.days.toString() + "-day window",
                fontSize = 9.sp,
                color = refugeAsh
            )
            // An empty label list only adds the placeholder: the stat lines still render, and the
            // row loop draws nothing.
            if (flow.labels.isEmpty()) EmptyInline("No coin movement in this range.")
            MetricLine("Daily spend · mean / median", fmtD(flow.spentStats.mean) + " / " + fmtD(flow.spentStats.median), refugeBlood)
            MetricLine("Daily earn · mean / median", fmtD(flow.earnedStats.mean) + " / " + fmtD(flow.earnedStats.median), onlineGreen)
            MetricLine("Spend min / max / σ", fmt(flow.spentStats.min) + " / " + fmt(flow.spentStats.max) + " / " + fmtD(flow.spentStats.stddev), refugeAsh)
            MetricLine("Earn min / max / σ", fmt(flow.earnedStats.min) + " / " + fmt(flow.earnedStats.max) + " / " + fmtD(flow.earnedStats.stddev), refugeAsh)
            // Only the most recent 14 days are listed
            flow.labels.indices.toList().takeLast(14).forEach { i ->
                MetricLine(
                    flow.labels[i],
                    "+${fmt(flow.earned.getOrElse(i) { 0L })}  −${fmt(flow.spent.getOrElse(i) { 0L })}",
                    refugeBone
                )
            }
            // Shown below the rows, only when the response flags the earn series as partial.
            if (flow.faucetIsPartial) {
                Text("Earn series is partial.", fontSize = 10.sp, color = refugeAsh)
            }
        }
    }
}
