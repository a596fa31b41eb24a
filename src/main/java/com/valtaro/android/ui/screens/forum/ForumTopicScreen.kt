/*
 * Renders one forum topic as a single lazy list: the topic item, the current page of replies, a
 * pager when there are several pages, and the reply section, all read from the view model's ui
 * state. Loading is keyed on topicId and page, and the view model's topic state is cleared when
 * the screen leaves composition. Confirmations, reports and the move dialog open when one of the
 * remembered state holders is set, usually by the menu or item helpers that receive them, and are
 * drawn only while a topic is loaded. The reply edit dialog follows the view model's
 * editingReplyId instead. The poll, accepted-answer, reaction and reply-card composables below are
 * internal building blocks.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.ForumAcceptedReply
import com.valtaro.android.data.model.ForumPoll
import com.valtaro.android.data.model.ForumPost
import com.valtaro.android.data.model.ForumReplyEditRequest
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * One topic with its replies, a page at a time. Without onNavigateToReply, opening a reply (or
 * the accepted answer) jumps to it through the view model, which loads the reply's page.
 */
@Composable
fun ForumTopicScreen(
    topicId: Int,
    page: Int = 1,
    onNavigateBack: () -> Unit,
    onNavigateToEditTopic: ((Int, String) -> Unit)?,
    onNavigateToReply: ((Int) -> Unit)? = null,
    onNavigateToProfile: (Int) -> Unit,
    vm: ForumViewModel = hiltViewModel(),
) {
    // The State object itself is kept as well as its delegated value, because the helper builders
    // take uiState and read it later rather than a snapshot.
    val uiState = vm.ui.collectAsState()
    val ui by uiState
    val listState = rememberLazyListState()
    // Each dialog has its own holder; a null or false value means the dialog is hidden, and an id
    // value names the poll or reply it acts on.
    val showTopicMenu = remember { mutableStateOf(false) }
    val showReplyComposer = remember { mutableStateOf(false) }
    val replyValue = remember { mutableStateOf(TextFieldValue("")) }
    val confirmClosePoll = remember { mutableStateOf<Int?>(null) }
    val confirmClearAccepted = remember { mutableStateOf(false) }
    val confirmAcceptedReplyId = remember { mutableStateOf<Int?>(null) }
    val confirmDeleteReply = remember { mutableStateOf<Int?>(null) }
    val confirmRestoreReply = remember { mutableStateOf<Int?>(null) }
    val reportReply = remember { mutableStateOf<Int?>(null) }
    val reportTopic = remember { mutableStateOf<Pair<String, Int>?>(null) }
    val pendingTopicAction = remember { mutableStateOf<String?>(null) }
    val showMoveDialog = remember { mutableStateOf(false) }
    val confirmDeleteTopic = remember { mutableStateOf(false) }

    // Runs again whenever topicId or page changes, so navigating to another page through the route
    // reloads the list.
    LaunchedEffect(topicId, page) { vm.loadTopic(topicId, page) }
    // Keyed on Unit, so clearTopic runs once, when this screen leaves composition, and not when
    // the route arguments change.
    DisposableEffect(Unit) { onDispose { vm.clearTopic() } }
    // Scrolls to a reply that was jumped to, once its page is loaded (item 0 is the topic).
    LaunchedEffect(ui.scrollToReplyId, ui.topicReplies) {
        // Nothing to do unless the view model has a pending reply to scroll to.
        val target = ui.scrollToReplyId ?: return@LaunchedEffect
        val index = ui.topicReplies.indexOfFirst { it.id == target }
        // If the reply is not on the loaded page yet, the request is kept and this effect runs
        // again when topicReplies changes.
        if (index >= 0) {
            listState.animateScrollToItem(index + 1)
            // Consumed only after the scroll, so a jump is never dropped while its page is still
            // loading.
            vm.consumeReplyScroll()
        }
    }

    val topic = ui.topic
    val postingSuspended = ui.forumBanned
    ScreenScaffold(
        title = topic?.title ?: "Topic",
        subtitle = topic?.categorySlug,
        onNavigateBack = onNavigateBack,
        actions = {
            if (topic != null) {
                Box {
                    IconButton(onClick = { showTopicMenu.value = true }) { Icon(Icons.Filled.MoreVert, "Topic menu") }
                    DropdownMenu(expanded = showTopicMenu.value, onDismissRequest = { showTopicMenu.value = false }) {
                        // The menu gets the state holders so that picking an item can close the
                        // menu and open the matching dialog.
                        ForumTopicMenuContent(topic, postingSuspended, onNavigateToEditTopic, vm, showTopicMenu, uiState, pendingTopicAction, showMoveDialog, reportTopic, confirmDeleteTopic)
                    }
                }
            }
        },
    ) {
        // With no topic, a spinner shows while loading; otherwise the error, then any action
        // message, then a default text is shown with a retry.
        if (topic == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (ui.loading) {
                    CircularProgressIndicator(color = refugeAmber)
                } else {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(ui.error ?: ui.actionMessage ?: "This topic is unavailable.", color = refugeAsh)
                        TextButton(onClick = { vm.loadTopic(topicId, page) }) { Text("Retry") }
                    }
                }
            }
        } else {
            // Item builders are created outside the LazyColumn so that the item lambdas only call
            // them.
            val topicItem = ForumTopicItemContent(topic, onNavigateToProfile, postingSuspended, vm, uiState, confirmClosePoll)
            val postItem = ForumTopicPostItem(
                ui.topicReplies, topic, postingSuspended, vm, onNavigateToReply ?: { vm.jumpToReply(it) }, onNavigateToProfile, uiState,
                confirmClearAccepted, confirmAcceptedReplyId, confirmDeleteReply, confirmRestoreReply, reportReply,
            )
            val replySection = ForumTopicReplySection(postingSuspended, topic, showReplyComposer, uiState, vm, replyValue, replyValue.value.text)
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                item(key = "topic") {
                    Column {
                        // The suspension notice sits in the topic item, so it scrolls away with
                        // the topic rather than staying pinned.
                        if (postingSuspended) SuspendedNoticeContent(ui.forumBannedUntilUtc)
                        with(topicItem) { ForumTopicItemContent() }
                    }
                }
                // Replies are keyed by id; LazyColumn requires keys to be unique, so a page must
                // not hold the same reply id twice.
                items(ui.topicReplies.size, key = { ui.topicReplies[it].id }) { index -> postItem(this, index) }
                // The pager appears only for two or more pages, and it loads through the view
                // model directly instead of changing the page argument.
                if (ui.topicTotalPages > 1) item(key = "pages") {
                    ForumPager(ui.topicPage, ui.topicTotalPages) { vm.loadTopic(topic.id, it) }
                }
                item(key = "reply") { replySection(this) }
            }
        }
    }

    if (topic != null) {
        // Any running action, whatever its key, marks every dialog below as busy.
        val busy = ui.busyAction != null
        // Each confirm callback calls the view model and hides its dialog at once, without waiting
        // for the result.
        confirmClosePoll.value?.let { pollId ->
            ConfirmAdminDialog("Close poll?", "No more votes can be cast once the poll is closed.", "Close poll", busy,
                { confirmClosePoll.value = null }, { vm.closePoll(pollId); confirmClosePoll.value = null })
        }
        confirmAcceptedReplyId.value?.let { replyId ->
            ConfirmAdminDialog("Accept this answer?", "The reply is shown as the topic's accepted answer.", "Accept", busy,
                { confirmAcceptedReplyId.value = null }, { vm.acceptReply(topic.id, replyId); confirmAcceptedReplyId.value = null })
        }
        // Clearing calls acceptReply with a null reply id rather than a separate method.
        if (confirmClearAccepted.value) {
            ConfirmAdminDialog("Clear accepted answer?", "The topic no longer shows an accepted answer.", "Clear", busy,
                { confirmClearAccepted.value = false }, { vm.acceptReply(topic.id, null); confirmClearAccepted.value = false })
        }
        confirmDeleteReply.value?.let { replyId ->
            ConfirmAdminDialog("Delete reply?", "Moderators can restore it later.", "Delete", busy,
                { confirmDeleteReply.value = null }, { vm.deleteReply(replyId); confirmDeleteReply.value = null })
        }
        confirmRestoreReply.value?.let { replyId ->
            ConfirmAdminDialog("Restore reply?", "The reply becomes visible again.", "Restore", busy,
                { confirmRestoreReply.value = null }, { vm.restoreReply(replyId); confirmRestoreReply.value = null })
        }
        // The action string sets the wording, so "close" gives "Close topic?" and a "Close"
        // button; any action other than "close" or "open" toggles the lock.
        pendingTopicAction.value?.let { action ->
            ConfirmAdminDialog("${action.replaceFirstChar { it.uppercase() }} topic?", "This changes the topic for everyone.", action.replaceFirstChar { it.uppercase() }, busy,
                { pendingTopicAction.value = null },
                {
                    when (action) {
                        "close" -> vm.setTopicStatus(topic.id, "closed")
                        "open" -> vm.setTopicStatus(topic.id, "open")
                        else -> vm.toggleTopicLock(topic.id)
                    }
                    pendingTopicAction.value = null
                })
        }
        if (showMoveDialog.value) {
            // Keyed on Unit inside the condition, so categories are fetched each time the dialog
            // opens.
            LaunchedEffect(Unit) { vm.loadCategories() }
            AlertDialog(
                onDismissRequest = { showMoveDialog.value = false },
                confirmButton = { TextButton(onClick = { showMoveDialog.value = false }) { Text("Cancel") } },
                title = { Text("Move topic") },
                text = {
                    Column {
                        // The current category is left out by slug, so a topic cannot be moved to
                        // where it already is.
                        ui.categories.filter { it.slug != topic.categorySlug }.forEach { cat ->
                            TextButton(onClick = { vm.moveTopic(topic.id, cat.id); showMoveDialog.value = false }) { Text(cat.name) }
                        }
                    }
                },
            )
        }
        if (confirmDeleteTopic.value) {
            ConfirmAdminDialog("Delete topic?", "The topic and its replies are removed.", "Delete topic", busy,
                { confirmDeleteTopic.value = false }, { vm.deleteTopic(topic.id); confirmDeleteTopic.value = false })
        }
        // A topic report wins if both holders are set; the kind string is sent with the report.
        val reportKind = if (reportTopic.value != null) "topic" else if (reportReply.value != null) "reply" else null
        if (reportKind != null) {
            ForumReportDialog(reportKind, busy, { reportTopic.value = null; reportReply.value = null }) { reason ->
                vm.reportContent(reportKind, reportTopic.value?.second ?: reportReply.value ?: 0, reason)
                reportTopic.value = null
                reportReply.value = null
            }
        }
        ui.editingReplyId?.let { replyId ->
            var body by remember(replyId, ui.editingReplyRaw) { mutableStateOf(ui.editingReplyRaw) }
            val onCancel = remember(vm) { CancelEditReplyReference(vm) }
            // Save does not close this dialog; it stays until the view model clears
            // editingReplyId.
            AlertDialog(
                onDismissRequest = onCancel,
                confirmButton = { TextButton(onClick = { vm.updateReply(replyId, ForumReplyEditRequest(body)) }, enabled = body.isNotBlank() && !busy) { Text("Save reply") } },
                dismissButton = { TextButton(onClick = onCancel) { Text("Cancel") } },
                title = { Text("Edit reply") },
                text = { OutlinedTextField(value = body, onValueChange = { if (it.length <= 20_000) body = it }, modifier = Modifier.fillMaxWidth()) },
            )
        }
    }
}

/**
 * Report reason form; the reason is trimmed before sending, blank reasons cannot be sent, and
 * input past 500 characters is rejected.
 */
@Composable
private fun ForumReportDialog(kind: String, busy: Boolean, onDismiss: () -> Unit, onReport: (String) -> Unit) {
    var reason by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onReport(reason.trim()) }, enabled = reason.isNotBlank() && !busy) { Text("Send report") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Report $kind") },
        text = { OutlinedTextField(value = reason, onValueChange = { if (it.length <= 500) reason = it }, label = { Text("Reason") }, modifier = Modifier.fillMaxWidth()) },
    )
}

/**
 * A poll: the options can be picked (up to maxChoices) while it is open and voting is enabled;
 * vote counts show once the viewer has voted or the poll is closed.
 */
@Composable
internal fun PollWidget(
    poll: ForumPoll,
    showClose: Boolean,
    enabled: Boolean,
    onVote: (List<Int>) -> Unit,
    onClose: () -> Unit,
) {
    // The local selection starts from the viewer's stored choices and resets when the poll or
    // those choices change.
    var picked by remember(poll.id, poll.myOptionIds) { mutableStateOf(poll.myOptionIds) }
    // Results follow the server state, so picking options without voting never reveals counts.
    val showResults = poll.closed || poll.myOptionIds.isNotEmpty()
    Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
        Column(Modifier.padding(10.dp)) {
            Text(poll.question.ifBlank { "Poll" }, color = refugeBone, fontWeight = FontWeight.SemiBold)
            poll.options.forEach { option ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Unchecking removes the option; with maxChoices of 1 or less a check replaces
                    // the selection; otherwise checks add until the limit. Example: maxChoices 2
                    // and picked [1, 2], checking 3 leaves [1, 2].
                    Checkbox(
                        checked = option.id in picked,
                        onCheckedChange = { on ->
                            picked = if (!on) picked - option.id
                            else if (poll.maxChoices <= 1) listOf(option.id)
                            else if (picked.size < poll.maxChoices) picked + option.id
                            else picked
                        },
                        enabled = enabled && !poll.closed,
                    )
                    Text(option.label, color = refugeBone, modifier = Modifier.weight(1f))
                    if (showResults) Text("${option.votes}", color = refugeAsh, fontSize = 11.sp)
                }
            }
            // Shows, for example, "12 voters · closed" once the poll is closed.
            Text("${poll.voterCount} voters" + if (poll.closed) " · closed" else "", color = refugeAsh, fontSize = 10.sp)
            Row {
                if (!poll.closed) {
                    // Voting sends the whole local selection and needs at least one picked option.
                    OutlinedButton(onClick = { onVote(picked) }, enabled = enabled && picked.isNotEmpty()) { PollSubmitLabel(poll)(this) }
                }
                if (showClose && !poll.closed) {
                    Spacer(Modifier.width(8.dp))
                    TextButton(onClick = onClose) { Text("Close poll") }
                }
            }
        }
    }
}

@Composable
internal fun AcceptedAnswerBlock(label: String, answer: ForumAcceptedReply, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(label, color = refugeAmber, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        Text(answer.author.displayName, color = refugeBone, fontSize = 12.sp)
        Text(answer.excerpt, color = refugeAsh, fontSize = 12.sp)
    }
}

/** One chip per reaction kind ("like" always, plus any kind already used), with its count. */
@Composable
internal fun ForumReactionPicker(
    counts: Map<String, Int>,
    activeKind: String?,
    enabled: Boolean,
    onReact: (String) -> Unit,
) {
    // "like" is always first; other kinds follow in the map's key order, and distinct drops a
    // second "like". Example: counts {wow=2, like=1} gives "Like 1" and "Wow 2".
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        (listOf("like") + counts.keys).distinct().forEach { kind ->
            FilterChip(
                selected = activeKind == kind,
                onClick = { onReact(kind) },
                enabled = enabled,
                label = { Text("${kind.replaceFirstChar { it.uppercase() }} ${counts[kind] ?: 0}", fontSize = 11.sp) },
            )
        }
    }
}

/**
 * Shows one reply. Which buttons appear depends on the flags passed in; the card does not work out
 * permissions itself.
 */
@Composable
internal fun ReplyCard(
    post: ForumPost,
    isAccepted: Boolean,
    canAccept: Boolean,
    canModerate: Boolean,
    signedIn: Boolean,
    postingSuspended: Boolean,
    busy: Boolean,
    onAccept: () -> Unit,
    onHelpful: () -> Unit,
    onDelete: () -> Unit,
    onRestore: () -> Unit,
    onReport: () -> Unit,
    onOpenReply: () -> Unit,
    onOpenAuthor: () -> Unit,
    onReact: (String) -> Unit,
    onEdit: () -> Unit,
) {
    Card(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = if (isAccepted) refugeAmber.copy(alpha = 0.10f) else refugePanel),
    ) {
        Column(Modifier.padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(post.authorName, color = refugeBone, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable(onClick = onOpenAuthor))
                Spacer(Modifier.width(6.dp))
                // Only the first ten characters of the timestamp are shown, and tapping them opens
                // the reply.
                Text(post.createdAtUtc.take(10), color = refugeAsh, fontSize = 10.sp, modifier = Modifier.weight(1f).clickable(onClick = onOpenReply))
                if (isAccepted) ForumBadge("Accepted answer", refugeAmber)
                if (post.isStaffReply) ForumBadge("Staff")
            }
            // A deleted reply shows no body, reactions or actions, only who deleted it and, for
            // moderators, Restore.
            if (post.deleted) {
                Text("Reply deleted" + (post.deletedBy?.let { " by ${it.displayName}" } ?: ""), color = refugeAsh, fontSize = 12.sp)
                if (canModerate) TextButton(onClick = onRestore, enabled = !busy) { Text("Restore") }
            } else {
                ForumHtmlBlock(post.bodyHtml)
                if (post.signatureHtml.isNotBlank()) ForumHtmlBlock(post.signatureHtml, Modifier, true)
                // Reactions need a signed-in, unsuspended viewer and no running action.
                ForumReactionPicker(post.reactionCounts, post.myReaction, signedIn && !postingSuspended && !busy, onReact)
                Row {
                    if (signedIn && !postingSuspended) TextButton(onClick = onHelpful, enabled = !busy) { Text("Helpful", fontSize = 11.sp) }
                    if (canAccept) TextButton(onClick = onAccept, enabled = !busy) { Text(if (isAccepted) "Clear accepted" else "Accept", fontSize = 11.sp) }
                    if (post.mine && !postingSuspended) TextButton(onClick = onEdit, enabled = !busy) { Text("Edit", fontSize = 11.sp) }
                    // Delete stays available to the author or a moderator even while posting is
                    // suspended.
                    if (post.mine || canModerate) TextButton(onClick = onDelete, enabled = !busy) { Text("Delete", fontSize = 11.sp, color = refugeBlood) }
                    // Report is not disabled while busy, since it only opens the report dialog.
                    if (signedIn && !post.mine && !postingSuspended) TextButton(onClick = onReport) { Text("Report", fontSize = 11.sp) }
                }
            }
        }
    }
}
