/*
 * Renders a moderation header, its day window and a four-tile stat grid summarising bans, action
 * volume and recent records. Two tiles come straight from the ban counts, while the other two are
 * derived from the action list and the recent list.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ModerationAnalyticsResponse
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood

@Composable
internal fun LazyItemScope.ModerationSection(moderation: ModerationAnalyticsResponse) {
    SectionLabel("Moderation");
    Text(
        text = "${moderation.days}-day activity window",
        modifier = Modifier.padding(top = 3.dp),
        color = refugeAsh,
        fontSize = 9.sp
    );
    // Adds a small gap between the window caption and the grid.
    Spacer(modifier = Modifier.height(4.dp));
    StatGrid(
        arrayOf(
            StatValue("Bans total", fmt(moderation.bans.total), Icons.Filled.Block, refugeBlood),
            StatValue("Active bans", fmt(moderation.bans.active), Icons.Filled.Warning, refugeAmber),
            StatValue("Actions in range", fmt(moderation.actions.sumOf { it.count }), Icons.Filled.Gavel, accentCyan),
            StatValue("Recent records", fmt(moderation.recent.size), Icons.Filled.History, refugeAsh)
        )
    );
}
