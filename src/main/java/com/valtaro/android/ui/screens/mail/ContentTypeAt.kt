/*
 * Adapts a per-recipient content-type lambda into a lookup by list index.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

private class ContentTypeAt(
    private val contentType: (MailRecipient) -> Any?,
    private val items: List<MailRecipient>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
