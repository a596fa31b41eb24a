package com.valtaro.android.ui.screens.console

/**
 * Default content type for the chat message items: always null.
 */
object ItemNullContentType : (Any?) -> Any? {
    /**
     * One null type for every item lets any message's composition be reused for any other.
     */
    override fun invoke(item: Any?) = null
}
