/*
 * Renders one server's inbox, in which mail messages and forum notifications come from a single
 * view model. InboxScreen collects the view model's state and loads and starts polling for the
 * given slug. It stops polling on dispose, shows each action message as a snackbar, and passes
 * state and callbacks to InboxScreen5. Delete requests share a deleteTarget state with that body,
 * and the dialog at the end of InboxScreen reads it. The feed composables pick, in a fixed order,
 * one of four views: loading, error, empty or a lazy list of rows. The row composables draw single
 * items and only report clicks back to their callers.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.MarkEmailUnread
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.read
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Unified Inbox — one screen, one Refresh, one server scope.
 *
 * Mail and forum notifications load together behind a single Refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InboxScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    onOpenMailCompose: ((String) -> Unit)? = null,
    onOpenForumTopic: ((String, Int) -> Unit)? = null,
    onOpenMailThread: ((String, Int) -> Unit)? = null,
    onMarkForumRead: ((Int) -> Unit)? = null,
    vm: InboxViewModel = hiltViewModel(),
) {
    // The State object is kept as well as the delegated value, so it can be handed down whole to
    // InboxScreen5 while `ui` reads the current snapshot here.
    val uiState = vm.ui.collectAsState()
    val ui by uiState
    val snackbarHostState = remember { SnackbarHostState() }
    // Held as a MutableState so the body can set it. Any non-null value shows the confirmation
    // dialog at the end of this function, and every way out of that dialog sets it back to null.
    val deleteTargetState = remember { mutableStateOf<MailMessage?>(null) }
    var deleteTarget by deleteTargetState

    // Keyed on serverSlug, so switching servers restarts the effect: one full load, then polling
    // for the new slug.
    LaunchedEffect(serverSlug) {
        vm.loadAll(serverSlug)
        vm.startPolling(serverSlug)
    }
    // Runs onDispose when the slug changes or the screen leaves composition, so polling does not
    // continue for a server that is no longer shown.
    DisposableEffect(serverSlug) {
        onDispose { vm.stopPolling() }
    }

    // showSnackbar suspends until the snackbar is dismissed, and only then is the message cleared.
    // If actionMessage changes first, the effect restarts and cancels the pending snackbar.
    // Clearing after display resets the key, so the same text posted again is shown again.
    LaunchedEffect(ui.actionMessage) {
        ui.actionMessage?.let { snackbarHostState.showSnackbar(it); vm.clearMessage() }
    }

    // Mail and forum counts are simply added, e.g. 3 unread mail and 2 unread forum notifications
    // give the subtitle "5 unread". A sum of zero shows "All caught up".
    val totalUnread = ui.mailUnread + ui.forumUnread
    ScreenScaffold(
        title = "INBOX",
        subtitle = if (totalUnread > 0) "$totalUnread unread" else "All caught up",
        onNavigateBack = onNavigateBack,
        actions = {
            // Compose is a navigation intent, not an inline editor.
            if (onOpenMailCompose != null) {
                // The button exists only when a compose callback is supplied, and it passes the
                // current slug.
                IconButton(onClick = { onOpenMailCompose(serverSlug) }) {
                    Icon(Icons.Filled.Edit, contentDescription = "Compose message")
                }
            }
            if (ui.forumUnread > 0) {
                // Shown only while there are unread forum notifications.
                IconButton(onClick = vm::markAllForumRead) {
                    Icon(Icons.Filled.DoneAll, contentDescription = "Mark all forum read")
                }
            }
            IconButton(onClick = { vm.loadAll(serverSlug) }) {
                Icon(Icons.Filled.Refresh, contentDescription = "Refresh")
            }
        },
    ) {
        // The tabbed body (unified, mail and forum feeds) draws the snackbar host and busy bar.
        InboxScreen5(
            snackbar = snackbarHostState,
            onOpenMailThread = { slug, id ->
                ui.mail.firstOrNull { it.id == id }?.let { vm.openMail(slug, it) }
                onOpenMailThread?.invoke(slug, id)
            },
            serverSlug = serverSlug,
            vm = vm,
            onOpenForumTopic = { topicId ->
                if (topicId <= 0) {
                    // Topic ids of zero or below mean no target. A message is posted instead of
                    // navigating.
                    vm.post("Notification has no topic target")
                } else if (onOpenForumTopic != null) {
                    onOpenForumTopic(serverSlug, topicId)
                } else {
                    // Without a navigation callback, only a message is posted through vm.post.
                    vm.post("Opening topic $topicId in platform browser…")
                }
            },
            uiState = uiState,
            totalUnread = totalUnread,
            deleteTarget = deleteTargetState,
        )()
    }

    // Confirm deletes by target.id on the current server and then clears the target. Dismissing or
    // Cancel clears it without deleting.
    deleteTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            title = { Text("Delete message?") },
            text = { Text("This removes the message from the server inbox.") },
            confirmButton = {
                Button(
                    onClick = {
                        vm.deleteMail(serverSlug, target.id)
                        deleteTarget = null
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = refugeBlood),
                ) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { deleteTarget = null }) { Text("Cancel") } },
        )
    }
}

/**
 * Merges mail and forum items into one newest-first list, and chooses a whole-screen state only
 * when there is nothing to list.
 */
@Composable
internal fun UnifiedFeed(
    state: InboxUiState,
    onMailClick: (MailMessage) -> Unit,
    onMailDelete: (MailMessage) -> Unit,
    onForumClick: (ForumNotification) -> Unit,
    onRetry: () -> Unit,
) {
    // Re-sorted only when either list instance changes. The sort is stable, so items with equal
    // times keep mail ahead of forum.
    val feed = remember(state.mail, state.forum) {
        (state.mail.map { FeedItem.Mail(it) } + state.forum.map { FeedItem.Forum(it) })
            .sortedByDescending { it.time }
    }
    // The loading view appears only while the merged list is empty, so a refresh over existing
    // items keeps the list on screen.
    val loading = (state.mailLoading || state.forumLoading) && feed.isEmpty()
    when {
        loading -> LoadingState("Loading inbox…")
        // The combined error view needs both sources failed and nothing to show. If only mail
        // fails while forum is empty without error, the next branch shows the empty view instead.
        feed.isEmpty() && state.mailError != null && state.forumError != null ->
            ErrorState("Mail: ${state.mailError}\nForum: ${state.forumError}", onRetry)
        feed.isEmpty() -> EmptyState(Icons.Filled.Inbox, "Nothing in your inbox")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 6.dp),
        ) {
            // With items present, each source's error appears as a banner row above the items
            // rather than replacing the list.
            state.mailError?.let { item(key = "mail-error") { PartialError("Mail", it) } }
            state.forumError?.let { item(key = "forum-error") { PartialError("Forum", it) } }
            // Keys carry a source prefix, so mail id 7 and forum id 7 become "mail-7" and
            // "forum-7" and do not collide in the LazyColumn, which needs unique keys.
            items(feed, key = { item ->
                when (item) {
                    is FeedItem.Mail -> "mail-${item.value.id}"
                    is FeedItem.Forum -> "forum-${item.value.id}"
                }
            }) { item ->
                when (item) {
                    is FeedItem.Mail -> UnifiedMailRow(
                        message = item.value,
                        onClick = { onMailClick(item.value) },
                        onDelete = { onMailDelete(item.value) },
                    )
                    is FeedItem.Forum -> UnifiedForumRow(
                        notification = item.value,
                        onClick = { onForumClick(item.value) },
                    )
                }
            }
        }
    }
}

/** Mail-only feed. */
@Composable
internal fun MailFeed(
    state: InboxUiState,
    onMailClick: (MailMessage) -> Unit,
    onMailDelete: (MailMessage) -> Unit,
    onRetry: () -> Unit,
) {
    when {
        // Same order as the unified feed, using mail fields only: loading, then error, then empty,
        // each only while the mail list is empty.
        state.mailLoading && state.mail.isEmpty() -> LoadingState("Loading mail…")
        // With cached mail present, a mail error is not shown in this feed at all, since it has no
        // banner row.
        state.mailError != null && state.mail.isEmpty() -> ErrorState(state.mailError ?: "", onRetry)
        state.mail.isEmpty() -> EmptyState(Icons.Filled.Email, "No mail")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 6.dp),
        ) {
            // Keyed by message id, which must be unique within the list.
            items(state.mail, key = { it.id }) { message ->
                UnifiedMailRow(
                    message = message,
                    onClick = { onMailClick(message) },
                    onDelete = { onMailDelete(message) },
                )
            }
        }
    }
}

@Composable
internal fun ForumFeed(
    state: InboxUiState,
    onForumClick: (ForumNotification) -> Unit,
    onMarkRead: (Int) -> Unit,
    onRetry: () -> Unit,
) {
    when {
        // Mirrors the mail feed's order for the forum list, with the same rule that errors show
        // only when the list is empty.
        state.forumLoading && state.forum.isEmpty() -> LoadingState("Loading forum notifications…")
        state.forumError != null && state.forum.isEmpty() -> ErrorState(state.forumError ?: "", onRetry)
        state.forum.isEmpty() -> EmptyState(Icons.Filled.Forum, "No forum notifications")
        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 6.dp),
        ) {
            // The mark-read callback receives the notification id, not the notification.
            items(state.forum, key = { it.id }) { item ->
                ForumRow(
                    notification = item,
                    onClick = { onForumClick(item) },
                    onMarkRead = { onMarkRead(item.id) },
                )
            }
        }
    }
}

@Composable
internal fun UnifiedMailRow(
    message: MailMessage,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        colors = CardDefaults.cardColors(containerColor = refugePanel),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 10.dp, top = 9.dp, bottom = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The unread flag picks both the icon and the amber tint. Read mail gets the plain
            // envelope in ash.
            Icon(
                imageVector = if (message.unread) Icons.Filled.MarkEmailUnread else Icons.Filled.Email,
                contentDescription = null,
                tint = if (message.unread) refugeAmber else refugeAsh,
                modifier = Modifier.size(19.dp),
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = 9.dp)) {
                Text(
                    text = message.subject.ifBlank { "(no subject)" },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    color = refugeBone,
                    fontWeight = if (message.unread) FontWeight.Bold else FontWeight.Medium,
                )
                Text(
                    text = "${message.fromName.ifBlank { message.fromPlatformId }} · ${message.snippet}",
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    color = refugeAsh,
                )
                Text(
                    text = message.createdAt.replace('T', ' ').take(19),
                    style = MaterialTheme.typography.labelSmall,
                    color = refugeAsh,
                )
            }
            // The button only invokes onDelete. The row itself asks for no confirmation.
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = "Delete", tint = refugeBlood, modifier = Modifier.size(18.dp))
            }
        }
    }
}

@Composable
internal fun UnifiedForumRow(
    notification: ForumNotification,
    onClick: () -> Unit,
) {
    // Unread is the negation of the imported read extension on the notification.
    val unread = !notification.read
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        colors = CardDefaults.cardColors(containerColor = refugePanel),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Filled.Forum,
                contentDescription = null,
                tint = if (unread) refugeAmber else refugeAsh,
                modifier = Modifier.size(19.dp),
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = 9.dp)) {
                Text(
                    notification.topicTitle.ifBlank { "Forum activity" },
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Medium,
                    color = refugeBone,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
                Text(
                    "${notification.actorName} · ${notification.type.replace('_', ' ')}",
                    style = MaterialTheme.typography.bodySmall,
                    color = refugeAsh,
                )
                Text(
                    notification.createdAtUtc.replace('T', ' ').take(19),
                    style = MaterialTheme.typography.labelSmall,
                    color = refugeAsh,
                )
            }
            // A visual cue only. Opening happens through the Card's onClick.
            Icon(
                Icons.Filled.ChevronRight,
                contentDescription = "Open topic",
                tint = refugeAsh,
            )
        }
    }
}

/**
 * Used by the forum-only feed. Unlike UnifiedForumRow, it has no leading icon, does not truncate
 * the title and adds a mark-read button.
 */
@Composable
private fun ForumRow(
    notification: ForumNotification,
    onClick: () -> Unit,
    onMarkRead: () -> Unit,
) {
    val unread = !notification.read
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        colors = CardDefaults.cardColors(containerColor = refugePanel),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 10.dp, top = 9.dp, bottom = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    notification.topicTitle.ifBlank { "Forum activity" },
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Medium,
                    color = refugeBone,
                )
                Text(
                    "${notification.actorName} · ${notification.type.replace('_', ' ')}",
                    style = MaterialTheme.typography.bodySmall,
                    color = refugeAsh,
                )
                Text(
                    notification.createdAtUtc.replace('T', ' ').take(19),
                    style = MaterialTheme.typography.labelSmall,
                    color = refugeAsh,
                )
            }
            // The mark-read button appears only for unread notifications.
            if (unread) {
                IconButton(onClick = onMarkRead) {
                    Icon(Icons.Filled.DoneAll, contentDescription = "Mark read", tint = refugeAmber, modifier = Modifier.size(18.dp))
                }
            }
            Icon(
                Icons.Filled.ChevronRight,
                contentDescription = "Open topic",
                tint = refugeAsh,
            )
        }
    }
}

/**
 * A one-line inline banner naming the failed source, drawn on refugeBlood at 10% alpha so it stays
 * lighter than the full ErrorState.
 */
@Composable
internal fun PartialError(source: String, message: String) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        color = refugeBlood.copy(alpha = 0.10f),
    ) {
        Text(
            "$source unavailable: $message",
            modifier = Modifier.padding(8.dp),
            style = MaterialTheme.typography.bodySmall,
            color = refugeBlood,
        )
    }
}
