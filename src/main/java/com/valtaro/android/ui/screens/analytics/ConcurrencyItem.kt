/*
 * Renders a concurrency card with an optional peak, the bucket size with its source, the most
 * recent sampled points, and a note when the source hit its cap.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.SessionConcurrencyResponse
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

class ConcurrencyItem(
    private val response: SessionConcurrencyResponse,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionCard("Concurrency") {
            response.peak?.let { MetricLine("Peak", "${it.value} · ${shortTimestamp(it.atUtc)}", onlineGreen) }
            // A blank source, including a whitespace-only one, shows as unknown source.
            MetricLine("Bucket", "${response.bucketMinutes}m · ${response.source.ifBlank { "unknown source" }}", refugeAsh)
            // Null-peak points are dropped before trimming, so 50 points with 10 nulls show the
            // last 30 of the 40 kept.
            val recent = response.points.filter { it.peak != null }.takeLast(30)
            if (recent.isEmpty()) EmptyInline("No concurrency samples in this range.")
            recent.forEach { point ->
                MetricLine(shortTimestamp(point.atUtc), point.peak.toString(), onlineGreen)
            }
            // This note appears after the rows, whether or not any samples remain.
            if (response.capped) {
                Text("Older buckets are unknown because source sessions hit the cap.", color = refugeAmber, fontSize = 10.sp)
            }
        }
    }
}
