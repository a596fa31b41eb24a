package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailMessage

/** Maps a list index to the content type of the message at that index. */
class MessageListContentTypeFunction(
    private val contentType: (MailMessage) -> Any?,
    private val items: List<MailMessage>,
) : (Int) -> Any? {
    /**
     * Reads the same list as the key function; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
