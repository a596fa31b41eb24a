/*
 * Maps a list index to the contentType of the item at that index.
 */
package com.valtaro.android.ui.screens.forum

internal class SearchResultsContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
