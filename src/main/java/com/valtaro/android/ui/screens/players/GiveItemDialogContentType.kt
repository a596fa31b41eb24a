/*
 * Turns a list index into the content type that the given function computes for the item at that
 * position.
 */
package com.valtaro.android.ui.screens.players

private class GiveItemDialogContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
