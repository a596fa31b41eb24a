/*
 * Wraps the view model's resolveVisibleRecipient call for one recipient and slug so that a
 * launched effect can suspend on it.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

internal class ResolveRecipientEffect(
        private val vm: MailViewModel,
        private val serverSlug: String,
        private val item: MailRecipient,
) {
        suspend fun resolve() {
                vm.resolveVisibleRecipient(serverSlug, item)
        }
}
