/*
 * Adapts a key function taking index and item into an index-only lookup.
 */
package com.valtaro.android.ui.screens.leaderboard

internal class IndexedItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
