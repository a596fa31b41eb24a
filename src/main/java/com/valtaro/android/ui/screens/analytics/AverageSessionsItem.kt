/*
 * Renders a card of average session length per join hour, one row each, with hours zero-padded so
 * 7 shows as 07:00.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.SessionSummary
import com.valtaro.android.ui.theme.accentCyan

class AverageSessionsItem(
    private val sessions: SessionSummary,
) {
    @Composable
    fun LazyItemScope.Content() {
        SectionCard("Average session by join hour · UTC") {
            // Rows keep avgByHour order, and an empty list adds no rows and no empty-state
            // message.
            sessions.avgByHour.forEach { hour ->
                MetricLine("${hour.hour.toString().padStart(2, '0')}:00 · ${hour.sessions} sessions", "${fmtD(hour.avgMinutes)}m", accentCyan)
            }
        }
    }
}
