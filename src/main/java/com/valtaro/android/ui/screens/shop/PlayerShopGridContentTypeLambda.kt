/*
 * Adapts a per-item content-type function into the index-based form a lazy grid expects.
 */
package com.valtaro.android.ui.screens.shop

internal class PlayerShopGridContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
