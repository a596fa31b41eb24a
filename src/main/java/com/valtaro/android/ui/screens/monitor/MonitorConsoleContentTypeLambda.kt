package com.valtaro.android.ui.screens.monitor

import com.valtaro.android.data.model.MonitorConsoleLine

// No content type is used; the item is still looked up.
private class MonitorConsoleContentTypeLambda(
    private val items: List<MonitorConsoleLine>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // This lookup still throws if index is outside the list.
        val item = items.get(index)
        return null
    }
}
