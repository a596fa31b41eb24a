/*
 * Edits two shared integer states through one NumberPair, clamping each value its setter receives
 * before storing it.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import kotlin.ranges.coerceIn

internal class EconomyFloorItem(
    private val econFloor: MutableIntState,
    private val floorMin: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The percentage is kept within 0 to 1000, so 1500 stores 1000 and -3 stores 0. The
        // minimum never drops below 1, so 0 stores 1.
        NumberPair(
            "Economy floor %",
            econFloor.intValue,
            { v -> econFloor.intValue = v.coerceIn(0, 1000) },
            "Minimum",
            floorMin.intValue,
            { v -> floorMin.intValue = v.coerceAtLeast(1) },
        )
    }
}
