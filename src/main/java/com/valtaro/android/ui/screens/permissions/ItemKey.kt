package com.valtaro.android.ui.screens.permissions

/** Resolves a visible item's key via the caller's `key` function. */
class ItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
