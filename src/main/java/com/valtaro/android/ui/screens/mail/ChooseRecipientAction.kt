/*
 * Acts as a no-argument click handler that commits one recipient to shared Compose state.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.MailRecipient

internal class ChooseRecipientAction(
        private val item: MailRecipient,
        private val recipient: MutableState<MailRecipient?>,
        private val manualId: MutableState<String>,
        private val picker: MutableState<Boolean>,
) : () -> Unit {
        override fun invoke() {
                recipient.value = item
                // Overwrites the manual id field so it matches the picked recipient.
                manualId.value = item.platformId
                picker.value = false
        }
}
