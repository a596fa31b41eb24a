/*
 * Renders a "Recent bans" card from at most the first ten entries of moderation.bans.recent. Each
 * ban shows a coloured status line, followed by its reason when one is present.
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
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

@Composable
internal fun LazyItemScope.ServerTabRecentBans(moderation: ModerationAnalyticsResponse) {
    SectionCard("Recent bans") {
        // take(10) keeps the card short. If there are fewer bans, all of them are shown.
        moderation.bans.recent.take(10).forEach { ban ->
            Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                // A blank playerName falls back to platformId, so a row is never unlabeled. Active
                // bans read "Active" in refugeBlood, and all others read "Expired" in ash.
                MetricLine(
                    label = ban.playerName.ifBlank { ban.platformId },
                    value = if (ban.active) "Active" else "Expired",
                    color = if (ban.active) refugeBlood else refugeAsh,
                )
                // When the reason is blank, the Text is left out entirely, so no empty line
                // appears under the status row.
                if (ban.reason.isNotBlank()) {
                    Text(ban.reason, color = refugeAsh, fontSize = 10.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
