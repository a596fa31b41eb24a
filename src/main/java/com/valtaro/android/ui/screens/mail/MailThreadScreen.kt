/*
 * Shows one mail conversation from MailViewModel, chosen by server slug and message id, and lets
 * the user reply to it, block the sender or delete their own copy. Rendering follows the model's
 * ui flow, while three local flags open the reply, delete and block dialogs. Effects react to
 * state: a pending actionMessage is shown once in the snackbar and then cleared, and a
 * sendSucceeded flag closes the reply dialog, is reset, and triggers a reload. ThreadBubble draws
 * each entry of the thread.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.MailThreadEntry
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

@Composable
fun MailThreadScreen(serverSlug: String, messageId: Int, onNavigateBack: () -> Unit, model: MailViewModel = hiltViewModel()) {
    val state by model.ui.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    var replyOpen by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmBlock by remember { mutableStateOf(false) }

    // Keyed on both arguments, so opening another thread through the same composable fetches it
    // again.
    LaunchedEffect(serverSlug, messageId) { model.loadThread(serverSlug, messageId) }
    LaunchedEffect(state.actionMessage) {
        state.actionMessage?.let {
            // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs only
            // afterwards. Clearing sets the key back to null, so a later identical message still
            // changes the key and is shown again.
            snackbar.showSnackbar(it)
            model.clearMessage()
        }
    }
    // After a successful reply: close the dialog and reload the conversation.
    LaunchedEffect(state.sendSucceeded) {
        if (state.sendSucceeded) {
            replyOpen = false
            // Resetting the flag lets the next successful send move the key from false to true,
            // which runs this effect again.
            model.consumeSendSuccess()
            model.loadThread(serverSlug, messageId)
        }
    }

    // On back, the model is told to clear its thread before onNavigateBack runs.
    ScreenScaffold(
        kicker = "CONVERSATION",
        title = state.selectedThread?.subject?.take(42),
        onNavigateBack = {
            model.clearThread()
            onNavigateBack()
        },
        actions = {
            IconButton(onClick = { replyOpen = true }, enabled = state.replyRecipient != null) {
                Icon(Icons.Filled.Reply, "Reply")
            }
            IconButton(onClick = { confirmBlock = true }, enabled = state.replyRecipient != null) {
                Icon(Icons.Filled.Block, "Block")
            }
            IconButton(onClick = { confirmDelete = true }) { Icon(Icons.Filled.Delete, "Delete thread") }
        },
    ) {
        Box(Modifier.fillMaxSize()) {
            // Order decides precedence: loading wins over error, and error wins over content. A
            // failed reload therefore shows the error even if an older thread is still held.
            when {
                state.loading -> LoadingState("Loading conversation…")
                state.error != null -> ErrorState(state.error.orEmpty(), { model.loadThread(serverSlug, messageId) })
                state.selectedThread != null -> {
                    // state is a delegated property, so the null check in the branch above does
                    // not carry over and the value is asserted here.
                    val detail = state.selectedThread!!
                    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        item(key = "subject") {
                            Column(Modifier.fillMaxWidth()) {
                                Text(detail.subject.uppercase(), color = refugeAmber, fontWeight = FontWeight.Black, fontFamily = FontFamily.Monospace)
                                // The header uses the first entry. An empty thread renders "# ·
                                // Unknown".
                                Text("#${detail.thread.firstOrNull()?.id ?: ""} · ${detail.thread.firstOrNull()?.fromName ?: "Unknown"}", color = refugeAsh, style = MaterialTheme.typography.labelSmall, fontFamily = FontFamily.Monospace)
                            }
                        }
                        // LazyColumn needs unique keys, so two entries sharing an id make the list
                        // throw.
                        items(detail.thread, key = { it.id }) { ThreadBubble(it) }
                        if (state.replyRecipient == null) {
                            item(key = "no-reply") {
                                Text("Player recipient is unavailable; reply/block actions are disabled. Delete remains available.", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                }
                else -> EmptyState(Icons.Filled.Email, "Message not found")
            }
            SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
            // Declared after the snackbar host, so while any action is busy this dimmed overlay
            // and spinner sit above everything in the box, including the snackbar.
            if (state.busyAction != null) {
                Surface(Modifier.fillMaxSize(), color = refugeMidnight.copy(alpha = 0.65f)) {
                    Box(contentAlignment = Alignment.Center) { RefugeCardSimple(Modifier) { CircularProgressIndicator(color = refugeAmber, strokeWidth = 2.dp) } }
                }
            }
        }
    }

    if (replyOpen) {
        // Remembered inside the if, so the draft is dropped when the dialog closes and starts
        // empty the next time it opens.
        val draft = remember { mutableStateOf("") }
        val thread = state.selectedThread
        val recipient = state.replyRecipient
        // A blank name falls back to platformId, and a null recipient falls back to "player". For
        // example, an empty name with platformId "abc" gives "Reply to abc".
        val targetName = recipient?.name?.let { if (it.isBlank()) recipient.platformId else it } ?: "player"
        // Send passes the recipient's platformId, the thread subject, the draft and messageId. The
        // dialog is not closed here; the sendSucceeded effect closes it. Dismissing and cancelling
        // are refused while an action is busy, so the dialog stays up until the send finishes.
        AlertDialog(
            onDismissRequest = { if (state.busyAction == null) replyOpen = false },
            title = { Text("Reply to $targetName") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(7.dp), horizontalAlignment = Alignment.Start) {
                    Text("Re: ${thread?.subject.orEmpty()}", color = refugeAsh, style = MaterialTheme.typography.bodySmall)
                    // Input is cut to 2,000 characters, so pasting 2,500 keeps only the first
                    // 2,000. The counter below then reads 2000/2000.
                    OutlinedTextField(draft.value, { draft.value = it.take(2_000) }, modifier = Modifier.fillMaxWidth(), label = { Text("Message") }, minLines = 5, maxLines = 10)
                    Text("${draft.value.length}/2000", color = refugeAsh, style = MaterialTheme.typography.labelSmall, modifier = Modifier.align(Alignment.End))
                }
            },
            confirmButton = {
                Button(
                    onClick = { thread?.let { t -> recipient?.let { model.send(serverSlug, it.platformId, t.subject, draft.value, messageId) } } },
                    enabled = recipient != null && draft.value.isNotBlank() && state.busyAction == null,
                ) { Text("Send") }
            },
            dismissButton = { TextButton(onClick = { replyOpen = false }, enabled = state.busyAction == null) { Text("Cancel") } },
        )
    }

    if (confirmDelete) {
        // Confirming closes the dialog first. It then passes messageId, the literal 0 as the third
        // argument and onNavigateBack to model.delete.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Delete conversation?") },
            text = { Text("Only your copy of message #$messageId is removed. Other messages in this conversation remain available.") },
            confirmButton = { Button(onClick = { confirmDelete = false; model.delete(serverSlug, messageId, 0, onNavigateBack) }, colors = ButtonDefaults.buttonColors(containerColor = refugeBlood)) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Cancel") } },
        )
    }
    if (confirmBlock) {
        val recipient = state.replyRecipient
        // Only a null recipient or a null name falls back to "this player". A blank name is shown
        // as it is.
        val name = recipient?.name ?: "this player"
        // The confirm button is disabled without a recipient. When it is enabled, it blocks by
        // platformId and then closes the dialog.
        AlertDialog(
            onDismissRequest = { confirmBlock = false },
            title = { Text("Block $name?") },
            text = { Text("Future direct messages from this player will be blocked. This cannot be undone from the current Mail API.") },
            confirmButton = { Button(onClick = { recipient?.let { model.block(serverSlug, it.platformId); confirmBlock = false } }, enabled = recipient != null, colors = ButtonDefaults.buttonColors(containerColor = refugeBlood)) { Text("Block") } },
            dismissButton = { TextButton(onClick = { confirmBlock = false }) { Text("Cancel") } },
        )
    }
}

/**
 * Draws one thread entry as a card. A header row holds the sender icon, the sender label and the
 * timestamp, and the body text sits below it.
 */
@Composable
private fun ThreadBubble(entry: MailThreadEntry) {
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                // Only the exact fromKind "player" gets the person icon and the amber tint. Any
                // other value, including blank, gets the admin icon in ash.
                val icon = if (entry.fromKind == "player") Icons.Filled.Person else Icons.Filled.AdminPanelSettings
                Icon(icon, null, tint = if (entry.fromKind == "player") refugeAmber else refugeAsh, modifier = Modifier.size(16.dp))
                // The label falls back through fromName, then fromPlatformId, then fromKind, and
                // finally "System" when all three are blank.
                Text(entry.fromName.ifBlank { entry.fromPlatformId.ifBlank { entry.fromKind.ifBlank { "System" } } }, color = refugeAmber, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 6.dp).weight(1f))
                // Replacing 'T' and keeping 19 characters turns a timestamp shaped like
                // yyyy-MM-ddTHH:mm:ss.SSSZ into yyyy-MM-dd HH:mm:ss. Shorter strings pass through
                // with only the replacement applied.
                Text(entry.createdAt.replace('T', ' ').take(19), color = refugeAsh, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.height(6.dp))
            Text(entry.body, color = refugeBone, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
