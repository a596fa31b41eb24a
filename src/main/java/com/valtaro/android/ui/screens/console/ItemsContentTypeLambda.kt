/*
 * Gives the content type of the item found at a list index.
 */
package com.valtaro.android.ui.screens.console

class ItemsContentTypeLambda(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
