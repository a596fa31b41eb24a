/*
 * Maps a list index to the key of the recipient at that position.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

private class ItemKeys(
        private val key: (MailRecipient) -> String,
        private val items: List<MailRecipient>,
) : (Int) -> String {
        override fun invoke(index: Int): String = key(items[index])
}
