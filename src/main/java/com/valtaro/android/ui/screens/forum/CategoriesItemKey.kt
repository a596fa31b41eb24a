/*
 * Turns a list index into the key of the item stored there.
 */
package com.valtaro.android.ui.screens.forum

private class CategoriesItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = key(items[idx])
}
