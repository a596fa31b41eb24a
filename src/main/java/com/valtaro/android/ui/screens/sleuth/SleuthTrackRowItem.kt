/*
 * Renders one movement-track row with its timestamp, a player display name and the rounded
 * coordinates side by side. The name comes from searching the UI state's player list for the
 * point's pid. The two fixed-width leading columns keep times and names lined up across rows,
 * while the coordinates take the rest of the width.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.SleuthTrackPoint
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone

/**
 * LazyItemScope extension for one row of the movement track sub-list.
 * Falls back to the raw player id when no known player matches.
 */
@Composable
internal fun LazyItemScope.SleuthTrackRowItem(
    items: List<SleuthTrackPoint>,
    state: SleuthUiState,
    index: Int
) {
    val point = items[index]
    // This is a linear scan for each row. If several players share a platformId, the first one in
    // the list wins.
    val player = state.allPlayers.firstOrNull { it.platformId == point.pid }
    val name  = player?.name ?: point.pid
    Row(
        modifier          = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.Top,
    ) {
        Text(
            text     = formatSleuthTime(point.t),
            modifier = Modifier.width(94.dp),
            color    = RefugeAsh, fontSize = 9.sp,
        )
        // Limiting the name to a single line with an ellipsis keeps long names inside their 90dp
        // column, so the coordinates stay aligned.
        Text(
            text     = name,
            modifier = Modifier.width(90.dp),
            color    = RefugeAmber, fontSize = 9.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        // toInt truncates toward zero, so x = -3.7 shows as -3 and 12.9 shows as 12.
        Text(
            text     = "${point.x.toInt()}, ${point.y.toInt()}, ${point.z.toInt()}",
            color    = RefugeBone, fontSize = 9.sp,
        )
    }
}
