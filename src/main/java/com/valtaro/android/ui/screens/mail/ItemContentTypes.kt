/*
 * Turns a per-recipient content-type function into a lookup by list index, and an out-of-range
 * index throws.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

private class ItemContentTypes(
        private val contentType: (MailRecipient) -> String?,
        private val items: List<MailRecipient>,
) : (Int) -> String? {
        override fun invoke(index: Int): String? = contentType(items[index])
}
