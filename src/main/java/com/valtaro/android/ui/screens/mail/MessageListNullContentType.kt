package com.valtaro.android.ui.screens.mail

/**
 * Default contentType lookup for the message list's
 * [androidx.compose.foundation.lazy.LazyListScope.items] call: every item has a null content type.
 */
object MessageListNullContentType : (Any?) -> Nothing? {
    /**
     * Every message gets the same null type, so no row is told apart by type.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Any?): Nothing? = null
}
