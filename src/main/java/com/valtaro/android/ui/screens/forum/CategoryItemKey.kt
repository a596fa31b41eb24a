/*
 * Maps a list index to the key of the category at that index, and throws for an index outside
 * items.
 */
package com.valtaro.android.ui.screens.forum

class CategoryItemKey(
    private val key: (com.valtaro.android.data.model.ForumCategory) -> Any,
    private val items: List<com.valtaro.android.data.model.ForumCategory>
) : Function1<Int, Any?> {
    override fun invoke(params0: Int): Any? = key(items[params0])
}
