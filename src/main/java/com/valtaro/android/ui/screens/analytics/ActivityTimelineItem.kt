/*
 * Adds one lazy-list item summarising the timeline. It shows a caption, the last 30 series points
 * as event and actor lines, and the highest-online concurrency snapshot when any exist.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ActivityTimelineResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

internal fun LazyListScope.activityTimelineItem(
    timeline: ActivityTimelineResponse
) {
    item {
        SectionCard("Activity timeline") {
            // The point count here is the full series size, which can exceed the 30 lines drawn
            // below.
            Text(
                "${timeline.days}-day window · ${timeline.bucket} buckets · ${timeline.series.size} points",
                color = refugeAsh,
                fontSize = 9.sp
            )
            if (timeline.series.isEmpty()) {
                EmptyInline("No timeline events in this range.")
            }
            // A 50-point series shows points 21 to 50 in their original order.
            timeline.series.takeLast(30).forEach { point ->
                MetricLine(
                    point.bucket,
                    "${point.events} events · ${point.actors} actors",
                    refugeBone
                )
            }
            // An empty concurrency list gives null, so the peak line is left out; on ties the
            // first maximum wins.
            timeline.concurrency.maxByOrNull { it.online }?.let {
                MetricLine("Peak online snapshot", fmt(it.online), onlineGreen)
            }
        }
    }
}
