package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailMessage

/** Maps a list index to the key of the message at that index. */
class MessageListKeyFunction(
    private val key: (MailMessage) -> Any?,
    private val items: List<MailMessage>,
) : (Int) -> Any? {
    /**
     * The index must be below items.size; an index past the end throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
