package com.valtaro.android.ui.screens.permissions

/** Resolves a visible item's content type via the caller's `contentType` function. */
class ItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * Type comes from the item at index, which must be in range.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
