/*
 * Passes the bound message's id to the open callback when invoked; a null callback does nothing.
 */
package com.valtaro.android.ui.screens.mail

import com.valtaro.android.data.model.MailMessage

private class OpenMessageAction(
    private val onOpen: ((Int) -> Unit)?,
    private val msg: MailMessage,
) : () -> Unit {
    override fun invoke() {
        onOpen?.invoke(msg.id)
    }
}
