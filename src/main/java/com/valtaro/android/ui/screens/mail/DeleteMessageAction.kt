/*
 * Binds one message to the delete callback; invoking it passes that message on.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailMessage

private class DeleteMessageAction(
    private val onDelete: (MailMessage) -> Unit,
    private val msg: MailMessage,
) : () -> Unit {
    override fun invoke() {
        onDelete(msg)
    }
}
