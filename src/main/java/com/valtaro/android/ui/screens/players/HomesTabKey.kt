/*
 * Turns a list index into a key computed from both that index and its item.
 */
package com.valtaro.android.ui.screens.players

private class HomesTabKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
