/*
 * Maps a list index to a content type by applying the function to that element.
 */
package com.valtaro.android.ui.screens.playerportal

class ThirdContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
