/*
 * Adapts a per-recipient key lambda into a key lookup by list index.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

private class ItemKeyAt(
    private val key: (MailRecipient) -> Any,
    private val items: List<MailRecipient>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
