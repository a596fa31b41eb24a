/*
 * Maps a list index to the key of the tag at that index, and throws for an index outside items.
 */
package com.valtaro.android.ui.screens.forum

class TagItemKey(
    private val key: (com.valtaro.android.data.model.ForumTag) -> Any,
    private val items: List<com.valtaro.android.data.model.ForumTag>
) : Function1<Int, Any?> {
    override fun invoke(params0: Int): Any? = key(items[params0])
}
