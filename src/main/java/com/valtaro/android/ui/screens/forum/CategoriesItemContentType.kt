/*
 * Looks up the item at an index and returns its content type from the given function.
 */
package com.valtaro.android.ui.screens.forum

private class CategoriesItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
