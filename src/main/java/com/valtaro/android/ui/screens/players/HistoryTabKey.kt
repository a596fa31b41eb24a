/*
 * Turns a list index into the key that the given function computes for the item at that position.
 */
package com.valtaro.android.ui.screens.players

private class HistoryTabKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
