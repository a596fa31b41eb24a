/*
 * Adds one lazy-list item with a card of action usage. The card shows the total and the window
 * length, then up to 40 actions ranked by count. Each action line gives its count and its share,
 * plus a shortened last-fired time when one is present.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.ActivityCommandsResponse
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

internal fun LazyListScope.activityCommandsItem(
    commands: ActivityCommandsResponse
) {
    item {
        SectionCard("Action usage") {
            MetricLine("Total actions", fmt(commands.total), accentCyan)
            Text("${commands.days}-day window", color = refugeAsh, fontSize = 9.sp)
            // The empty note sits beside the loop rather than replacing it; with no commands the
            // loop simply draws nothing.
            if (commands.commands.isEmpty()) {
                EmptyInline("No actions were recorded.")
            }
            // Sorting comes before take(40), so the 40 highest counts survive. Ties keep their
            // input order because the sort is stable.
            commands.commands
                .sortedByDescending { it.count }
                .take(40)
                .forEach { cmd ->
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)
                    ) {
                        // pct is read as a fraction: 0.25 is rendered as fmtD(25.0) followed by a
                        // percent sign.
                        MetricLine(
                            cmd.action.ifBlank { "Unknown action" },
                            "${fmt(cmd.count)} · ${fmtD(cmd.pct * 100)}%",
                            refugeAmber
                        )
                        if (cmd.lastFiredUtc.isNotBlank()) {
                            Text(
                                cmd.lastFiredUtc.shortTimestamp(),
                                color = refugeAsh,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
        }
    }
}
