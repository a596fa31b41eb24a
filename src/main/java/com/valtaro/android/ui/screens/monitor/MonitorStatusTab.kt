package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Duration
import java.time.Instant

import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

/** Labels of the status tab, looked up by key; an unknown key shows as itself. */
internal class Localisation(private val strings: Map<String, String>) {
    operator fun get(key: String): String = strings[key] ?: key
}

internal val LocalLocalisation = staticCompositionLocalOf {
    Localisation(
        mapOf(
            "label_agent_scopes" to "AGENT SCOPES",
            "label_no_scopes" to "No scopes granted",
            "label_session_since" to "Session since",
            "label_last_heartbeat" to "Last heartbeat",
            "btn_unpair_agent" to "UNPAIR AGENT",
        )
    )
}

@Composable
internal fun SectionBadge(text: String, color: Color = RefugeAmber) {
    Text(text, color = color, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
}

@Composable
internal fun SectionHintText(text: String) {
    Text(text, color = RefugeAsh, fontSize = 11.sp)
}

@Composable
internal fun DataRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, color = RefugeAsh, fontSize = 11.sp, modifier = Modifier.weight(1f))
        Text(value, color = RefugeBone, fontSize = 11.sp, fontFamily = FontFamily.Monospace, textAlign = TextAlign.End)
    }
}

/** A compact age such as "5m ago"; blank input gives an empty label, an unparsable one its date part. */
internal fun formatRelativeTime(utcString: String): String {
    if (utcString.isBlank()) return ""
    return try {
        val secs = Duration.between(Instant.parse(utcString), Instant.now()).seconds
        when {
            secs < 60 -> "just now"
            secs < 3_600 -> "${secs / 60}m ago"
            secs < 86_400 -> "${secs / 3_600}h ago"
            else -> "${secs / 86_400}d ago"
        }
    } catch (_: Exception) { utcString.take(10) }
}
