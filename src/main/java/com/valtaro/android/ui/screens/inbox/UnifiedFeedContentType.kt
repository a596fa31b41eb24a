/*
 * Adapts a per-item contentType function to the index-based form lazy lists take.
 */
package com.valtaro.android.ui.screens.inbox

private class UnifiedFeedContentType(
    private val contentType: (FeedItem) -> Any?,
    private val items: List<FeedItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
