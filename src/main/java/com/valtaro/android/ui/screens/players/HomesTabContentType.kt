/*
 * Returns a null content type for every index, after first reading the item at that index.
 */
package com.valtaro.android.ui.screens.players

private class HomesTabContentType(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
