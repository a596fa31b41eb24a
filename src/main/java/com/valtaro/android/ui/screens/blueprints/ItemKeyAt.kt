/*
 * Maps a list index to the key of the item at that index.
 */
package com.valtaro.android.ui.screens.blueprints

private class ItemKeyAt(
  private val key: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(p1: Int) = key(items[p1])
}
