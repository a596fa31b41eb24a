/*
 * Turns a per-item key function into the index-based key lazy lists take.
 */
package com.valtaro.android.ui.screens.inbox

private class UnifiedFeedKey(
    private val key: (FeedItem) -> Any,
    private val items: List<FeedItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
