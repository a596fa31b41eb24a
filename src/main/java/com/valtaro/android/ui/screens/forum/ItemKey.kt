/*
 * Maps a list index to the key function's result for the item there.
 */
package com.valtaro.android.ui.screens.forum

import kotlin.jvm.internal.Lambda

class ItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : Lambda<Any>(1), (Int) -> Any {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
