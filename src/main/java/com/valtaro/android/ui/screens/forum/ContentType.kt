/*
 * Adapts a content-type function to index lookup by applying it to the item at the index.
 */
package com.valtaro.android.ui.screens.forum

import kotlin.jvm.internal.Lambda

class ContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
