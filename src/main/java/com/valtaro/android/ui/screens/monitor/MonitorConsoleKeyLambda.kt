/*
 * Supplies lazy-list keys by passing each index and the console line at that index to the key
 * function.
 */
package com.valtaro.android.ui.screens.monitor

import com.valtaro.android.data.model.MonitorConsoleLine

private class MonitorConsoleKeyLambda(
    private val key: (Int, MonitorConsoleLine) -> Any,
    private val items: List<MonitorConsoleLine>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key.invoke(index, items.get(index))
}
