/*
 * Edits the floor maximum and base as one NumberPair, with each setter raising low values to its
 * own lower bound before storing.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import kotlin.ranges.coerceAtLeast

internal class FloorLimitsItem(
    private val floorMax: MutableIntState,
    private val floorBase: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // A maximum of 0 is kept, since coerceAtLeast(0) only lifts negatives, and the label reads
        // 0 as none. The base rises to at least 1, so 0 or -4 both store 1.
        NumberPair(
            "Maximum (0 none)",
            floorMax.intValue,
            { v -> floorMax.intValue = v.coerceAtLeast(0) },
            "Base",
            floorBase.intValue,
            { v -> floorBase.intValue = v.coerceAtLeast(1) },
        )
    }
}
