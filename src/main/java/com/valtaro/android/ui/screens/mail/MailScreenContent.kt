/*
 * Draws the mail screen from a MailUiState: a four-tab row on top, and below it a single body
 * chosen by the state. Rows never delete or block directly; they write the chosen message into the
 * deleteTarget or blockTarget state the caller holds. Tab clicks, retry, unblock and avatar
 * lookups go to the view model with the server slug. While busyAction is set, a dimmed layer
 * covers the screen.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.MailRecipient
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel

@Composable
private fun MailScreenContent(
    snackbar: SnackbarHostState,
    vm: MailViewModel,
    serverSlug: String,
    onOpenThread: (Int) -> Unit,
    uiState: State<MailUiState>,
    deleteTarget: MutableState<MailMessage?>,
    blockTarget: MutableState<MailMessage?>,
) {
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            TabRow(
                selectedTabIndex = uiState.value.activeTab,
                containerColor = RefugePanel,
                contentColor = RefugeAmber,
            ) {
                MailTabs(vm = vm, serverSlug = serverSlug, uiState = uiState)
            }

            when {
                // Branches are tried in order, so loading takes priority over an error, and either
                // one hides the tab content; tab indices 0 to 2 pick lists, and any other index
                // shows blocks.
                uiState.value.loading -> LoadingState("Loading mail\u2026")
                // The elvis fallback is needed because each uiState.value read is a fresh getter
                // call, so the compiler can't smart-cast error to non-null here.
                uiState.value.error != null -> ErrorState(
                    message = uiState.value.error ?: "",
                    onRetry = { vm.loadTab(serverSlug) },
                )
                // Only inbox rows get a block callback; both callbacks just record the message in
                // the hoisted state, and the caller acts on it.
                uiState.value.activeTab == 0 -> MessageList(
                    messages = uiState.value.inbox,
                    isSent = false,
                    onOpen = onOpenThread,
                    onDelete = { deleteTarget.value = it },
                    onBlock = { blockTarget.value = it },
                    avatarUrls = uiState.value.avatarUrls,
                    onAvatarNeeded = { r -> vm.resolveVisibleRecipient(serverSlug, r) },
                )
                // A null onBlock gives sent rows no block action.
                uiState.value.activeTab == 1 -> MessageList(
                    messages = uiState.value.sent,
                    isSent = true,
                    onOpen = onOpenThread,
                    onDelete = { deleteTarget.value = it },
                    onBlock = null,
                    avatarUrls = uiState.value.avatarUrls,
                    onAvatarNeeded = { r -> vm.resolveVisibleRecipient(serverSlug, r) },
                )
                // Shares the avatar map and lookup with the message lists.
                uiState.value.activeTab == 2 -> RecipientList(
                    recipients = uiState.value.recipients,
                    avatarUrls = uiState.value.avatarUrls,
                    onAvatarNeeded = { r -> vm.resolveVisibleRecipient(serverSlug, r) },
                )
                else -> BlockList(
                    blocks = uiState.value.blocks,
                    onUnblock = { block -> vm.unblock(serverSlug, block.blockedPlatformId) },
                )
            }
        }

        // Declared after the Column inside the Box, so it draws over the lists at the bottom edge.
        SnackbarHost(
            hostState = snackbar,
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // Any non-null busyAction adds an empty full-size Surface last, so it sits on top and dims
        // everything at 0.65 alpha.
        uiState.value.busyAction?.let {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = RefugeMidnight.copy(alpha = 0.65f),
            ) {}
        }
    }
}

/** The four folder tabs; each one loads its folder. */
@Composable
private fun MailTabs(vm: MailViewModel, serverSlug: String, uiState: State<MailUiState>) {
    // List position is the tab index that MailScreenContent matches against activeTab 0 to 3, so
    // reordering titles changes which body each tab shows.
    listOf("INBOX", "SENT", "TO", "BLOCKED").forEachIndexed { index, title ->
        Tab(selected = uiState.value.activeTab == index, onClick = { vm.loadTab(serverSlug, index) }, text = { Text(title) })
    }
}

/**
 * Wraps onOpen so item content hands over a message, while only its id reaches onOpen.
 */
@Composable
private fun MessageList(
    messages: List<MailMessage>,
    isSent: Boolean,
    onOpen: (Int) -> Unit,
    onDelete: (MailMessage) -> Unit,
    onBlock: ((MailMessage) -> Unit)?,
    avatarUrls: Map<String, String>,
    onAvatarNeeded: (MailRecipient) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        // LazyColumn keys must be unique, so two messages with the same id in one list would fail;
        // keying by id keeps each row's state with its message as the list changes.
        items(messages.size, key = { messages[it].id }) { index ->
            MessageListItemContent(messages, isSent, onAvatarNeeded, { onOpen(it.id) }, avatarUrls, onBlock, onDelete).invoke(this, index)
        }
    }
}

@Composable
private fun RecipientList(
    recipients: List<MailRecipient>,
    avatarUrls: Map<String, String>,
    onAvatarNeeded: (MailRecipient) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Keyed by platformId, so recipients must not share one.
        items(recipients.size, key = { recipients[it].platformId }) { index ->
            RecipientListItem(index, recipients, onAvatarNeeded, avatarUrls)
        }
    }
}
