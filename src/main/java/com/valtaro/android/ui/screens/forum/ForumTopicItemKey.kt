package com.valtaro.android.ui.screens.forum

/* Maps a list index to the key of the item at that index. */
class ForumTopicItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {

    /**
     * An index outside items throws; key must not return null.
     */
    override fun invoke(p0: Int): Any = key(items[p0])
}
