/*
 * Shows the agent's identity and session details from a MonitorStatus as labelled rows in one
 * full-width card. The three time and target rows appear only when their values are present, and
 * two of their labels are read from LocalLocalisation by key.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.components.DarkCard

import com.valtaro.android.data.model.MonitorStatus

@Composable
internal fun AgentInfoCard(status: MonitorStatus) {
    val loc = LocalLocalisation.current

    DarkCard(modifier = Modifier.fillMaxWidth()) {
        SectionBadge("AGENT")
        Spacer(Modifier.height(8.dp))
        // take(24) keeps at most the first 24 characters, so a 30-character ID shows only its
        // first 24 and an ID of 24 or fewer shows whole.
        DataRow("ID",        status.agentId.take(24)) // truncate long IDs
        DataRow("Type",      status.agentType)
        DataRow("Status",    status.agentStatus)
        // Each nullable field adds a row only when it is non-null, so the card shows between three
        // and six rows.
        status.canonicalTarget?.let { DataRow("Target", it) }
        status.sessionCreatedAt?.let { DataRow(loc["label_session_since"], formatRelativeTime(it)) }
        status.lastHeartbeatAt?.let { DataRow(loc["label_last_heartbeat"], formatRelativeTime(it)) }
    }
}
