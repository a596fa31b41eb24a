/*
 * Shows a single status word chosen from status.online: ONLINE in green when true, OFFLINE in red
 * when false. Nothing else from the status is read.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.MonitorStatus
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen

// ── Server online card ────────────────────────────────────────────────────────

@Composable
internal fun StatusCardOnline(status: MonitorStatus) {
    // The text and the colour come from the same flag, so the word and its colour always change
    // together.
    Text(
        text       = if (status.online) "ONLINE" else "OFFLINE",
        modifier   = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color      = if (status.online) OnlineGreen else ErrorRed,
        fontSize   = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp,
    )
}
