/*
 * Builds the one-line summary shown above a list of ping samples, giving the sample count, the day
 * span and an optional source name.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.PlayerPingEntry
import com.valtaro.android.ui.theme.RefugeAsh

@Composable
internal fun DrilldownPingHeader(pings: List<PlayerPingEntry>, days: Int, source: String) {
    // The source segment is added only when the source is non-blank. For example, 3 pings, 7 days
    // and "api" give "3 samples · 7 days · api", while a blank source gives "3 samples · 7 days".
    val summary = "${pings.size} samples \u00b7 $days days" + source.takeIf { it.isNotBlank() }?.let { " \u00b7 $it" }.orEmpty()
    Text(
        text = summary,
        color = RefugeAsh,
        fontSize = 10.sp,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 3.dp),
    )
}
