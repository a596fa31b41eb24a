/*
 * Binds one message to the block callback; invoking it passes that message on.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailMessage

private class BlockMessageAction(
    private val onBlock: (MailMessage) -> Unit,
    private val msg: MailMessage,
) : () -> Unit {
    override fun invoke() {
        onBlock(msg)
    }
}
