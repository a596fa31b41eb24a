/*
 * Forwards the recipient to the avatar callback, and is suspend so LaunchedEffect can call it.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailRecipient

internal suspend fun requestAvatar(
    onAvatarNeeded: (MailRecipient) -> Unit,
    recipient: MailRecipient,
) {
    onAvatarNeeded(recipient)
}
