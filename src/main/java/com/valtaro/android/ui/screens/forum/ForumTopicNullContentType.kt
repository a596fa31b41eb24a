package com.valtaro.android.ui.screens.forum

/* Default content type for list items: none. */
object ForumTopicNullContentType : Function1<Any?, Any?> {

    /**
     * Every item gets null, so no item is given a distinct content type.
     */
    override fun invoke(p0: Any?): Any? = null
}
