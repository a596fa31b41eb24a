/*
 * Builds the items of a topic's overflow menu from the topic's ownership and state, the signed-in
 * and moderator flags in uiState, and the posting suspension. Every item first sets showTopicMenu
 * to false and then does one of two things. Pin and mute call the view model at once. Close, lock,
 * move, report and delete only write a shared MutableState (pendingTopicAction, showMoveDialog,
 * reportTarget, confirmDeleteTopic) for the caller to act on. Labels, icons and chosen actions
 * flip on the topic's current status, locked, pinned and watchState values. Visibility reads
 * uiState.value, so the items recompose when that state changes.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valtaro.android.data.model.ForumTopic

/** Composable content for the topic overflow menu's DropdownMenu. */
@Composable
internal fun ColumnScope.ForumTopicMenuContent(
    topic: ForumTopic,
    postingSuspended: Boolean,
    onNavigateToEditTopic: ((Int, String) -> Unit)?,
    vm: ForumViewModel,
    showTopicMenu: MutableState<Boolean>,
    uiState: State<ForumUiState>,
    pendingTopicAction: MutableState<String?>,
    showMoveDialog: MutableState<Boolean>,
    reportTarget: MutableState<Pair<String, Int>?>,
    confirmDeleteTopic: MutableState<Boolean>,
) {
    // Edit topic — own topic only
    if (topic.mine && !postingSuspended) {
        // The click passes the topic id and categorySlug; when onNavigateToEditTopic is null,
        // clicking only closes the menu.
        DropdownMenuItem(
            text = { Text("Edit topic") },
            onClick = {
                showTopicMenu.value = false
                onNavigateToEditTopic?.invoke(topic.id, topic.categorySlug)
            },
            leadingIcon = {
                Icon(Icons.Default.Edit, contentDescription = null)
            }
        )
    }

    // Close / reopen — owner or moderator
    if (uiState.value.canModerate || (topic.mine && !topic.locked && !postingSuspended)) {
        // Moderators always see this item, but owners see it only while the topic is unlocked and
        // posting isn't suspended. Nothing changes here; only "open" or "close" is stored. For
        // example, status "closed" gives the label "Reopen topic" and the action "open", and any
        // other status gives "Close topic" and "close".
        DropdownMenuItem(
            text = {
                Text(if (topic.status == "closed") "Reopen topic" else "Close topic")
            },
            onClick = {
                showTopicMenu.value = false
                pendingTopicAction.value = if (topic.status == "closed") "open" else "close"
            },
            leadingIcon = {
                Icon(
                    if (topic.status == "closed") Icons.Default.Refresh else Icons.Default.Close,
                    contentDescription = null
                )
            }
        )
    }

    // Lock / unlock, pin and move — moderators only
    if (uiState.value.canModerate) {
        // Like close/reopen, this only stores "unlock" or "lock" in pendingTopicAction and leaves
        // the change itself to whoever reads it.
        DropdownMenuItem(
            text = {
                Text(if (topic.locked) "Unlock topic" else "Lock topic")
            },
            onClick = {
                showTopicMenu.value = false
                pendingTopicAction.value = if (topic.locked) "unlock" else "lock"
            },
            leadingIcon = {
                Icon(Icons.Default.Lock, contentDescription = null)
            }
        )
        // Pinning is applied straight through the view model with no confirmation step; the label
        // reflects the pinned value at composition.
        DropdownMenuItem(
            text = {
                Text(if (topic.pinned) "Unpin topic" else "Pin topic")
            },
            onClick = {
                showTopicMenu.value = false
                vm.toggleTopicPin(topic.id)
            },
            leadingIcon = {
                Icon(Icons.Default.Star, contentDescription = null)
            }
        )
        // This only raises showMoveDialog; choosing the target category happens elsewhere.
        DropdownMenuItem(
            text = { Text("Move topic") },
            onClick = {
                showTopicMenu.value = false
                showMoveDialog.value = true
            },
            leadingIcon = {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null)
            }
        )
    }

    // Mute / unmute thread
    if (uiState.value.signedIn && !postingSuspended) {
        // The new state is set immediately: "muted" becomes "none", and any other watchState, not
        // just "none", becomes "muted".
        DropdownMenuItem(
            text = {
                Text(if (topic.watchState == "muted") "Unmute topic" else "Mute topic")
            },
            onClick = {
                showTopicMenu.value = false
                vm.setWatchState(
                    topic.id,
                    if (topic.watchState == "muted") "none" else "muted"
                )
            },
            leadingIcon = {
                Icon(Icons.Default.Notifications, contentDescription = null)
            }
        )
    }

    // Report
    if (uiState.value.signedIn && !topic.mine && !postingSuspended) {
        // The target is recorded as the kind "topic" plus the topic id, and the item is hidden on
        // the user's own topics.
        DropdownMenuItem(
            text = { Text("Report topic") },
            onClick = {
                showTopicMenu.value = false
                reportTarget.value = Pair("topic", topic.id)
            },
            leadingIcon = {
                Icon(Icons.Default.Warning, contentDescription = null)
            }
        )
    }

    // Delete — own topic or moderator
    if (topic.mine || uiState.value.canModerate) {
        // Unlike edit and close, delete stays available to owners even when the topic is locked or
        // posting is suspended; the divider sets it apart.
        HorizontalDivider()
        // Deletion waits for confirmation: this only sets confirmDeleteTopic.
        DropdownMenuItem(
            text = { Text("Delete topic") },
            onClick = {
                showTopicMenu.value = false
                confirmDeleteTopic.value = true
            },
            leadingIcon = {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        )
    }
}
