/*
 * Draws one row of a lazy ping list. The row shows the sample's compact timestamp on the left and
 * a latency badge on the right. The badge is coloured by latency tier, and its value text comes
 * from DrilldownPingValue.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.PlayerPingEntry
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood

@Composable
internal fun LazyItemScope.PingItemContent(
    items: List<PlayerPingEntry>,
    index: Int,
) {
    // The index must lie within the list's bounds; otherwise the lookup throws.
    val entry = items[index]
    // Green below 50 ms, amber below 100 ms, red otherwise.
    val pingColor = when {
        // The bounds are strict, so a ping of exactly 50 falls through to amber and exactly 100 to
        // red.
        entry.ping < 50 -> OnlineGreen
        entry.ping < 100 -> RefugeAmber
        else -> RefugeBlood
    }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = compactDate(entry.atUtc),
            color = RefugeAsh,
            fontSize = 11.sp,
        )
        // The badge background is the tier colour at 15% alpha, and the value text on top of it
        // uses the same colour at full strength.
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = pingColor.copy(alpha = 0.15f),
        ) {
            DrilldownPingValue(entry = entry, color = pingColor)
        }
    }
}
