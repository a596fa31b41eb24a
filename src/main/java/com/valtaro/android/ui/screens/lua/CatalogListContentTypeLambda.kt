/*
 * Maps a list index to the contentType result for items[i]; an out-of-range index throws.
 */
package com.valtaro.android.ui.screens.lua

internal class CatalogListContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
      return contentType.invoke(items[i])
    }
  }
