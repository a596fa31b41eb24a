/*
 * Edits the per-quality floor amount and the house fee percentage as one NumberPair, clamping each
 * setter's value before it reaches shared state.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class QualityFeeItem(
    private val floorQuality: MutableIntState,
    private val fee: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The per-quality value only has negatives lifted to 0. The fee is held within 0 to 90, so
        // entering 95 stores 90 and -1 stores 0.
        NumberPair(
            "Per quality",
            floorQuality.intValue,
            { v -> floorQuality.intValue = v.coerceAtLeast(0) },
            "House fee %",
            fee.intValue,
            { v -> fee.intValue = v.coerceIn(0, 90) },
        )
    }
}
