/*
 * Binds one recipient to a callback as a suspend function; invoking it ignores the given scope and
 * reports that recipient.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient
import kotlinx.coroutines.CoroutineScope

private class AvatarNeededAction(
    private val onAvatarNeeded: (MailRecipient) -> Unit,
    private val recipient: MailRecipient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onAvatarNeeded(recipient)
    }
}
