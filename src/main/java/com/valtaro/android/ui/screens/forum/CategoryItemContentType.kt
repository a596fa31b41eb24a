/*
 * Maps a list index to the content type of the category at that index, and throws for an index
 * outside items.
 */
package com.valtaro.android.ui.screens.forum

class CategoryItemContentType(
    private val contentType: (com.valtaro.android.data.model.ForumCategory) -> Any?,
    private val items: List<com.valtaro.android.data.model.ForumCategory>
) : Function1<Int, Any?> {
    override fun invoke(params0: Int): Any? = contentType(items[params0])
}
