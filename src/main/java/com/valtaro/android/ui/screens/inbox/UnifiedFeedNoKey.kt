/*
 * Key function that ignores its argument and always returns null.
 */
package com.valtaro.android.ui.screens.inbox

private object UnifiedFeedNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
