package com.valtaro.android.ui.screens.console

/**
 * Wraps an item key lambda so invoke(Int) looks up the item at that index before
 * delegating to [key].
 */
class ItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if i is outside items.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
