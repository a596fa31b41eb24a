/*
 * Renders the "Recent activity" card as a lazy list item. A header line summarizes the log window,
 * how many rows were loaded, and whether older rows exist. Then up to fifty entries follow, each
 * with an action title and a timestamp on one row and an optional detail line below.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ActivityLogResponse
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun LazyItemScope.ActivityLogSection(log: ActivityLogResponse) {
    SectionCard("Recent activity") {
        Text(
            "${log.days}-day window · ${log.rows.size} loaded" +
                (log.nextBefore?.let { " · more before #$it" } ?: ""),
            color = refugeAsh,
            fontSize = 9.sp,
        )
        // With no rows, only this inline message shows under the header, because the loop below
        // draws nothing.
        if (log.rows.isEmpty()) {
            EmptyInline("No activity log entries in this range.")
        }
        // Only the first fifty rows are drawn, even when more were loaded.
        for (entry in log.rows.take(50)) {
            Column(Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A null or blank action falls back to "Event". weight(1f) gives the title the
                    // leftover width, so the timestamp keeps its natural size and the title is cut
                    // with an ellipsis.
                    Text(
                        entry.action?.takeIf { it.isNotBlank() } ?: "Event",
                        Modifier.weight(1f),
                        color = refugeBone,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(shortTimestamp(entry.whenUtc), color = refugeAsh, fontSize = 10.sp)
                }
                // Null and blank parts are dropped before joining, so there are no stray
                // separators. For example, a blank subject gives "actor · details".
                val detail = listOfNotNull(
                    entry.actorName?.takeIf { it.isNotBlank() },
                    entry.subject?.takeIf { it.isNotBlank() },
                    entry.details?.takeIf { it.isNotBlank() },
                ).joinToString(" · ")
                // When all three parts are missing, the joined string is empty and the line is
                // skipped.
                if (detail.isNotBlank()) {
                    Text(
                        detail,
                        color = refugeAsh,
                        fontSize = 10.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
