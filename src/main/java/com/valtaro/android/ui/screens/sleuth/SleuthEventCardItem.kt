package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.fillMaxWidth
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
    // An index outside events throws here.
    val event = events[i]
    // The card spans the full row width, and SleuthEventCardContent supplies its body.
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) { SleuthEventCardContent(event) }
}
