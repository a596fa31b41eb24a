/*
 * Turns a per-item key function into a by-index one for the grid.
 */
package com.valtaro.android.ui.screens.shop

internal class PlayerShopGridKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
