/*
 * Turns an index into its item's key; an index outside items throws.
 */
package com.valtaro.android.ui.screens.bans

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
