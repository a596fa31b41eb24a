/*
 * Adapts a per-item key function to take an index, reading the item from items.
 */
package com.valtaro.android.ui.screens.inbox

class MailFeedKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
