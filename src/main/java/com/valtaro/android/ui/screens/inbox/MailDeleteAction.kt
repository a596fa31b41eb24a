/*
 * Binds one message to a delete callback as a no-argument action that forwards it when invoked.
 */
package com.valtaro.android.ui.screens.inbox

import com.valtaro.android.data.model.MailMessage

internal class MailDeleteAction(
    private val onDelete: (MailMessage) -> Unit,
    private val message: MailMessage,
) : () -> Unit {
    override fun invoke() {
        onDelete(message)
    }
}
