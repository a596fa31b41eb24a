/*
 * Turns a list index into the key computed for the item there.
 */
package com.valtaro.android.ui.screens.console

class ItemsKeyLambda(private val key: Function1<Any?, Any>, private val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
