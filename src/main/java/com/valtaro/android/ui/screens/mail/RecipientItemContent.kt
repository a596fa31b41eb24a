/*
 * Renders one recipient row by taking the recipient at the given index, asking the view model to
 * resolve it, and showing it with any avatar URL held in the UI state under its platform id.
 * Tapping the row runs ChooseRecipientAction, which stores that recipient, sets the manual id to
 * its platform id and closes the picker in the shared states.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.valtaro.android.data.model.MailRecipient

private class RecipientItemContent(
        private val items: List<MailRecipient>,
        private val vm: MailViewModel,
        private val serverSlug: String,
        private val uiState: State<MailUiState>,
        private val recipientState: MutableState<MailRecipient?>,
        private val manualIdState: MutableState<String>,
        private val pickerState: MutableState<Boolean>,
) {
        @Composable
        fun LazyItemScope.Content(index: Int) {
                // An index outside items throws, so the caller's item count must match this list.
                val recipient = items[index]
                val resolve =
                        remember(vm, serverSlug, recipient) {
                                ResolveRecipientEffect(vm, serverSlug, recipient)
                        }
                // Resolve the shown recipient again whenever its platform id changes
                LaunchedEffect(recipient.platformId) { resolve.resolve() }
                RecipientChoice(
                        recipient = recipient,
                        avatarUrl = uiState.value.avatarUrls[recipient.platformId],
                        onClick =
                                remember(recipient) {
                                        ChooseRecipientAction(
                                                recipient,
                                                recipientState,
                                                manualIdState,
                                                pickerState,
                                        )
                                },
                )
        }
}
