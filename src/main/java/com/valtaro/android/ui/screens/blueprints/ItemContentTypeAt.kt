/*
 * Turns a per-item content-type function into a per-index one over items.
 */
package com.valtaro.android.ui.screens.blueprints

private class ItemContentTypeAt(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(p1: Int) = contentType(items[p1])
}
