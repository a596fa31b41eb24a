/*
 * Key function that returns null for every item, whatever is passed in.
 */
package com.valtaro.android.ui.screens.inbox

object MailFeedNullKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
