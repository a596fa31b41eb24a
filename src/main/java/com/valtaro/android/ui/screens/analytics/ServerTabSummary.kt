/*
 * Renders the session summary block from top to bottom: a label, a grid of six tiles with counts
 * and minute figures, an optional line naming the longest session's player, an optional cap
 * warning, and the window length.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.SessionSummary
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.accentCyan
import com.valtaro.android.ui.theme.donorGold
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.purple40
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh

@Composable internal fun ServerTabSummary(sessions: SessionSummary) {
    SectionLabel("Session summary")
    Spacer(Modifier.height(4.dp))
    // Average and median go through fmtD, while longest goes through fmt, the same formatter as
    // the three counts; all three minute figures get an "m" suffix.
    StatGrid(arrayOf(
        StatValue(label = "Sessions",        value = fmt(sessions.totalSessions), icon = Icons.Filled.Timer,     color = refugeAmber),
        StatValue(label = "Unique players",  value = fmt(sessions.uniquePlayers), icon = Icons.Filled.People,    color = donorGold),
        StatValue(label = "Open now",        value = fmt(sessions.openNow),       icon = Icons.Filled.Groups,    color = accentCyan),
        StatValue(label = "Average",         value = "${fmtD(sessions.avgMinutes)}m",    icon = Icons.Filled.Schedule,  color = onlineGreen),
        StatValue(label = "Median",          value = "${fmtD(sessions.medianMinutes)}m", icon = Icons.Filled.Schedule,  color = refugeAsh),
        StatValue(label = "Longest",         value = "${fmt(sessions.longestMinutes)}m", icon = Icons.Filled.Timeline,  color = purple40),
    ))
    // This line is drawn only when longestBy is non-null. A blank name falls back to platformId,
    // so a name of " " with platformId "abc" shows "Longest: abc".
    sessions.longestBy?.let {
        Text(
            "Longest: ${it.name.ifBlank { it.platformId }}",
            fontSize = 10.sp,
            color = refugeAsh,
            modifier = Modifier.padding(top = 5.dp),
        )
    }
    // The warning appears only when capped is true and sits just above the window caption.
    if (sessions.capped) Text("Session results hit the service cap.", fontSize = 10.sp, color = refugeAmber)
    Text("${sessions.days}-day window", fontSize = 9.sp, color = refugeAsh)
}
