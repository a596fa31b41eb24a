/*
 * Edits the shared crate scan interval in seconds through a single CompactIntField.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import kotlin.ranges.coerceAtLeast

internal class ScanIntervalItem(
    private val scan: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Values below 10 are raised to 10, so 4 stores 10, which matches the minimum named in the
        // label. Larger values pass unchanged.
        CompactIntField(
            "Crate scan interval (seconds, min 10)",
            scan.intValue,
            { v -> scan.intValue = v.coerceAtLeast(10) },
        )
    }
}
