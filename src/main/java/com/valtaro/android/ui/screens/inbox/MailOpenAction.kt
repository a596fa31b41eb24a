/*
 * Binds one message to an open callback as a no-argument action that forwards it when invoked.
 */
package com.valtaro.android.ui.screens.inbox

import com.valtaro.android.data.model.MailMessage

internal class MailOpenAction(
    private val onMail: (MailMessage) -> Unit,
    private val message: MailMessage,
) : () -> Unit {
    override fun invoke() {
        onMail(message)
    }
}
