/*
 * Renders player retention figures into a column: new and returning counts and the churn
 * threshold, then optional session-length buckets, recent daily new-versus-returning rows, churned
 * players and the busiest join windows. Each optional list draws its heading only when the list is
 * non-empty. Churned players are handled differently: a placeholder stands in for an empty list,
 * and at most twelve players are shown, in the order received.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.PlayerRetentionResponse
import com.valtaro.android.ui.theme.AccentCyan
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

@Composable
internal fun ColumnScope.PlayerRetentionSection(retention: PlayerRetentionResponse) {
    MetricLine("New in range", fmt(retention.newCount), AccentCyan)
    MetricLine("Returning in range", fmt(retention.returningCount), OnlineGreen)
    // churnDays is shown as a lower bound; for example, 30 renders "inactive 30+ days".
    MetricLine("Churn definition", "inactive ${retention.churnDays}+ days", RefugeAsh)

    if (retention.playtimeDistribution.isNotEmpty()) {
        Text(
            "Session length",
            modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
            color = RefugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp,
        )
        retention.playtimeDistribution.forEach { bucket ->
            MetricLine(bucket.label, fmt(bucket.count), RefugeBone)
        }
    }

    if (retention.byNewVsReturning.isNotEmpty()) {
        Text(
            "Recent new vs returning",
            modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
            color = RefugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp,
        )
        // takeLast keeps the final 14 points in received order, so with 20 points the rows for
        // points 7 through 20 appear.
        retention.byNewVsReturning.takeLast(14).forEach { point ->
            MetricLine(point.date, "${point.newPlayers} new · ${point.returning} returning", RefugeBone)
        }
    }

    if (retention.churned.isEmpty()) EmptyInline("No churned players in this range.")
    // Players without a name are listed by their platform id.
    retention.churned.take(12).forEach { entry ->
        MetricLine(entry.name.ifBlank { entry.platformId }, "${entry.daysSince}d inactive", RefugeAsh)
    }

    if (retention.joinHeatmap.isNotEmpty()) {
        Text(
            "Busiest join windows · UTC",
            modifier = Modifier.padding(top = 7.dp, bottom = 2.dp),
            color = RefugeAsh,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp,
        )
        // The cells are sorted by count from highest to lowest, and sortedByDescending keeps ties
        // in input order before the top ten are taken. Each label is the first three characters of
        // dayOfWeek(dow) followed by a zero-padded hour, so hour 9 shows as "09:00".
        retention.joinHeatmap.sortedByDescending { it.count }.take(10).forEach { cell ->
            MetricLine("${dayOfWeek(cell.dow).take(3)} ${cell.hour.toString().padStart(2, '0')}:00", fmt(cell.count), AccentCyan)
        }
    }
}
