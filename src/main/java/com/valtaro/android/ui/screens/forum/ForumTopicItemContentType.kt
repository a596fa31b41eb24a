package com.valtaro.android.ui.screens.forum

/* Maps a list index to the content type of the item at that index. */
class ForumTopicItemContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    /**
     * An index outside items throws; a null result means no content type.
     */
    override fun invoke(p0: Int): Any? = contentType(items[p0])
}
