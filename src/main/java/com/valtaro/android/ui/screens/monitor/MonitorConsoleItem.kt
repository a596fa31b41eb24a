/*
 * Draws one console row of a lazy list by looking up the line at the given index and passing it to
 * MonitorConsoleLineRow.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.MonitorConsoleLine

internal class MonitorConsoleItem(
    private val items: List<MonitorConsoleLine>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val line = items.get(index)
        MonitorConsoleLineRow(line)
    }
}
