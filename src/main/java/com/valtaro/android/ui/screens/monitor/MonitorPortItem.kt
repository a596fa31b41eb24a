/*
 * Draws one port row of a lazy list by looking up the MonitorPort at the given index and passing
 * it to PortRow.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.MonitorPort

internal class MonitorPortItem(
    private val items: List<MonitorPort>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val port = items.get(index)
        PortRow(port)
    }
}
