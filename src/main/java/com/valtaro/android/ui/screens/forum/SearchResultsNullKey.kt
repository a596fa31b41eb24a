package com.valtaro.android.ui.screens.forum

// Default content type: no item has one.
internal object SearchResultsNullKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so one shared instance serves any item type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
