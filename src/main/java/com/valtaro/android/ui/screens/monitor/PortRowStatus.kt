/*
 * Draws one MonitorPort as a rounded strip: a status dot, the protocol over its description, and
 * an OPEN or CLOSED word at the far end. The single flag port.open picks the background tint, the
 * dot and the colour and text of that word, so all three always agree. Size and placement come
 * from the caller's modifier.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.MonitorPort
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

// ── Port row ──────────────────────────────────────────────────────────────────

@Composable
internal fun PortRow(port: MonitorPort, modifier: Modifier = Modifier) {
    // The background is the status colour at 8% alpha, giving a faint green wash for open ports
    // and a faint red one for closed ports behind the text.
    Surface(
        shape    = RoundedCornerShape(6.dp),
        color    = (if (port.open) OnlineGreen else ErrorRed).copy(alpha = 0.08f),
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // IconDot receives the same open flag as the rest of the row, so it follows the same
            // status.
            IconDot(port.open)
            Spacer(Modifier.width(4.dp))
            // The protocol is drawn bold and larger above the smaller description, so the two read
            // as a title and a subtitle.
            Column {
                Text(port.protocol, color = RefugeBone, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                Text(port.description,    color = RefugeAsh,  fontSize = 9.sp)
            }
            // The weighted spacer takes whatever width the dot, the texts and the label leave
            // over, pushing the status word toward the end of the row.
            Spacer(Modifier.weight(1f))
            Text(
                if (port.open) "OPEN" else "CLOSED",
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                color = if (port.open) OnlineGreen else ErrorRed, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}
