/*
 * Returns null as the key for any topic passed in.
 */
package com.valtaro.android.ui.screens.forum

private object TopicDefaultKey : (Any) -> Any? {
    override fun invoke(topic: Any): Any? = null
}
