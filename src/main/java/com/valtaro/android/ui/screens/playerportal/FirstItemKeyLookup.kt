/*
 * Maps a list index to a key computed from that list element.
 */
package com.valtaro.android.ui.screens.playerportal

class FirstItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items.get(index))
}
