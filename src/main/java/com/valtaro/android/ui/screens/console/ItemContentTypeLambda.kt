package com.valtaro.android.ui.screens.console

/**
 * Wraps an item content type lambda so invoke(Int) looks up the item at that index before
 * delegating to [contentType].
 */
class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws, as in ItemKeyLambda.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
