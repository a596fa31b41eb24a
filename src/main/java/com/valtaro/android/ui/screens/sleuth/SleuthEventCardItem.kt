/*
 * Draws one sleuth event as a full-width card, with its kind above a smaller line holding the
 * formatted time and pid. The lazy-list extension looks the event up by index and hands it to a
 * private composable that lays out the text.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.valtaro.android.data.model.SleuthEvent
import com.valtaro.android.ui.components.RefugeCardSimple

/**
 * LazyItemScope extension — emits one event card.
 */
@Composable
internal fun LazyItemScope.SleuthEventCardItem(events: List<SleuthEvent>, i: Int) {
    val event = events[i]
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) { SleuthEventCardContent(event) }
}

@Composable
private fun SleuthEventCardContent(event: SleuthEvent) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(event.kind, color = RefugeBone, fontSize = 12.sp)
        // Two spaces separate the formatted time from the pid on this smaller, dimmer second line.
        Text("${formatSleuthTime(event.t)}  ${event.pid}", color = RefugeAsh, fontSize = 10.sp)
    }
}
