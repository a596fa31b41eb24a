/*
 * Renders a "Recent moderation activity" card from the first twenty entries of moderation.recent,
 * kept in the list's own order. Each entry becomes two rows: a MetricLine pairing the action name
 * with its shortened timestamp, then a small ash-coloured line of the remaining details. It is an
 * extension on LazyItemScope, so it is called from inside a lazy list item block.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ModerationAnalyticsResponse
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

@Composable
internal fun LazyItemScope.ServerTabRecentActivity(moderation: ModerationAnalyticsResponse) {
    SectionCard("Recent moderation activity") {
        // take(20) caps the rows at twenty and shows every entry when there are fewer. An empty
        // list still draws the card, just with no rows inside it.
        moderation.recent.take(20).forEach { action ->
            Column(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                // The action name sits on the left and the amber value is shortTimestamp applied
                // to whenUtc.
                MetricLine(
                    label = action.action,
                    value = shortTimestamp(action.whenUtc),
                    color = refugeAmber,
                )
                // Actor, subject and details, skipping blank or missing parts
                Text(
                    listOfNotNull(
                        action.actorName.takeIf { it.isNotBlank() },
                        action.subject?.takeIf { it.isNotBlank() },
                        action.details?.takeIf { it.isNotBlank() },
                    ).joinToString(" · "),
                    color = refugeAsh,
                    fontSize = 10.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
