/*
 * Shows one ping entry's latency as bold text in a colour the caller picks.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.PlayerPingEntry

@Composable
internal fun DrilldownPingValue(entry: PlayerPingEntry, color: Color) {
    // A ping of 42 renders as "42ms". PingItemContent passes its tier colour here, so this text
    // matches the tinted badge behind it.
    Text(
        text = "${entry.ping}ms",
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
    )
}
