/*
 * Supplies lazy-list keys by passing each index and the port at that index to the key function.
 */
package com.valtaro.android.ui.screens.monitor

import com.valtaro.android.data.model.MonitorPort

private class MonitorPortKeyLambda(
    private val key: (Int, MonitorPort) -> Any,
    private val items: List<MonitorPort>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key.invoke(index, items.get(index))
}
