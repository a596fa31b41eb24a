/*
 * Shows the mail screen for one server: four tabs (inbox, sent, a recipient picker and blocked
 * players), all fed from the single ui state that MailViewModel exposes, with each user action
 * sent back to that view model. MailScreen loads tab 0 when the server slug changes, and each tab
 * click calls loadTab with that tab's index; MessageList, RecipientList or BlockList then draws
 * the chosen tab's list. Delete and block take two steps: a row only stores its message in local
 * state, and the confirm dialog makes the view model call. Rows ask for avatars through
 * resolveVisibleRecipient and read them back from ui.avatarUrls, keyed by platform id. Action
 * results come back as ui.actionMessage, which is shown once as a snackbar and then cleared.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.MailBlock
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.MailRecipient
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAccent
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeGold
import com.valtaro.android.ui.theme.refugeMatte
import com.valtaro.android.ui.theme.onlineGreen
import androidx.compose.runtime.collectAsState

/**
 * Entry point for the screen. serverSlug goes into every view model call, and onTabSelected
 * receives what a message row reports on tap. When onCompose is non-null, it enables the compose
 * button and is called after a reply or a recipient pick has prepared a new mail.
 */
@Composable
fun MailScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    onTabSelected: ((Int) -> Unit)? = null,
    onCompose: (() -> Unit)? = null,
    vm: MailViewModel = hiltViewModel(),
) {
    // Every list, count, tab index and message below is read from this one state, and the screen
    // recomposes on each new value the view model emits.
    val ui by vm.ui.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // The message whose delete or block dialog is open; null means no dialog. This state is
    // remembered here, not in the view model, so a pending dialog is lost if the screen leaves
    // composition.
    var deleteTarget by remember { mutableStateOf<MailMessage?>(null) }
    var blockTarget by remember { mutableStateOf<MailMessage?>(null) }
    // Keyed on serverSlug, so switching server reloads and returns to the inbox, while a
    // recomposition with the same slug does not reload.
    LaunchedEffect(serverSlug) { vm.loadTab(serverSlug, 0) }
    // Keyed on the message itself. showSnackbar suspends until the snackbar is gone, and only then
    // is the message cleared. Clearing it is what lets the same text trigger a second snackbar
    // later, and a different message arriving earlier restarts this effect with the new text.
    LaunchedEffect(ui.actionMessage) {
        ui.actionMessage?.let { snackbarHostState.showSnackbar(it); vm.clearMessage() }
    }
    // Shared by every list, so any row that wants an avatar asks the view model for it under the
    // current server; results come back through ui.avatarUrls.
    val avatarLookup: (MailRecipient) -> Unit = { vm.resolveVisibleRecipient(serverSlug, it) }

    // Subtitle example: an unreadCount of 3 gives "3 unread", while 0 or a negative count gives
    // "Inbox clear".
    ScreenScaffold(
        title = "MAIL",
        subtitle = if (ui.unreadCount > 0) "${ui.unreadCount} unread" else "Inbox clear",
        onNavigateBack = onNavigateBack,
        actions = {
            if (onCompose != null) {
                // Compose only appears when the caller supplies somewhere to go; it starts with no
                // recipient, so a row's earlier pick is dropped first.
                IconButton(onClick = { vm.clearThread(); onCompose() }) { Icon(Icons.Default.EditNote, "Compose mail") }
            }
            IconButton(onClick = { vm.loadTab(serverSlug) }) {
                // The refresh button calls loadTab without a tab index, which leaves the tab to
                // that method's default argument.
                Icon(Icons.Default.Refresh, "Refresh")
            }
        }
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Tab indices 0 to 3 here must line up with the when branches below and with the
                // activeTab == 1 test in the delete dialog. activeTab drives both the highlight
                // and which list is shown.
                TabRow(
                    selectedTabIndex = ui.activeTab,
                    containerColor = refugeMatte,
                    contentColor = refugeGold
                ) {
                    Tab(
                        selected = ui.activeTab == 0,
                        onClick = { vm.loadTab(serverSlug, 0) },
                        text = { Text("INBOX", fontWeight = FontWeight.Bold) }
                    )
                    Tab(
                        selected = ui.activeTab == 1,
                        onClick = { vm.loadTab(serverSlug, 1) },
                        text = { Text("SENT", fontWeight = FontWeight.Bold) }
                    )
                    Tab(
                        selected = ui.activeTab == 2,
                        onClick = { vm.loadTab(serverSlug, 2) },
                        text = { Text("TO", fontWeight = FontWeight.Bold) }
                    )
                    Tab(
                        selected = ui.activeTab == 3,
                        onClick = { vm.loadTab(serverSlug, 3) },
                        text = { Text("BLOCKED", fontWeight = FontWeight.Bold) }
                    )
                }

                // The spinner only covers the first load. Once any of the four lists holds data, a
                // reload keeps drawing the current tab, even if that tab's own list is empty.
                if (ui.loading && ui.inbox.isEmpty() && ui.sent.isEmpty() &&
                    ui.recipients.isEmpty() && ui.blocks.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = refugeAccent)
                    }
                } else when (ui.activeTab) {
                    // Reply from the inbox first prepares a new mail to the given recipient in the
                    // view model, then hands over to the compose destination. With no onCompose,
                    // the mail is prepared but nothing navigates.
                    0 -> MessageList(
                        ui.inbox,
                        isSent = false,
                        onTabSelected = { onTabSelected?.invoke(it) },
                        onDelete = { deleteTarget = it },
                        onBlock = { blockTarget = it },
                        avatarUrls = ui.avatarUrls,
                        onAvatarNeeded = avatarLookup,
                        onReply = { recipient ->
                            vm.openNewMail(serverSlug, recipient)
                            onCompose?.invoke()
                        }
                    )
                    // The sent tab passes a no-op reply, so replying does nothing there.
                    1 -> MessageList(
                        ui.sent,
                        isSent = true,
                        onTabSelected = { onTabSelected?.invoke(it) },
                        onDelete = { deleteTarget = it },
                        onBlock = { blockTarget = it },
                        avatarUrls = ui.avatarUrls,
                        onAvatarNeeded = avatarLookup,
                        onReply = {}
                    )
                    // The else branch covers index 3 and any other activeTab value, so an
                    // unexpected index shows the block list. Unblocking sends only the blocked
                    // player's platform id.
                    2 -> RecipientList(ui.recipients, ui.playerLabels, ui.avatarUrls, avatarLookup) { recipient ->
                        vm.openNewMail(serverSlug, recipient)
                        // Picking a recipient opens a new mail for them through the compose
                        // callback, if one was given.
                        onCompose?.invoke()
                    }
                    else -> BlockList(ui.blocks) { block ->
                        vm.unblock(serverSlug, block.blockedPlatformId)
                    }
                }
            }
            // Placed last in the Box, so it draws above the tabs and lists and stays pinned to the
            // bottom.
            SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }

    // Confirm passes delete the tab that is open at confirm time. The body says "sent folder" only
    // for tab 1 and "inbox" otherwise. Confirm, cancel and an outside tap all reset deleteTarget,
    // which closes the dialog.
    deleteTarget?.let { message ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            confirmButton = {
                Button(
                    onClick = { vm.delete(serverSlug, message.id, ui.activeTab); deleteTarget = null },
                    colors = ButtonDefaults.buttonColors(containerColor = refugeBlood)
                ) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { deleteTarget = null }) { Text("Cancel") } },
            title = { Text("Delete message?") },
            text = {
                Text("This removes it from your ${if (ui.activeTab == 1) "sent folder" else "inbox"}. It does not erase the other person's copy.")
            }
        )
    }

    // Block targets the sender's platform id. When that id is blank the confirm button is
    // disabled, and the title falls back from the sender's name to the id.
    blockTarget?.let { message ->
        AlertDialog(
            onDismissRequest = { blockTarget = null },
            confirmButton = {
                Button(
                    onClick = {
                        vm.block(serverSlug, message.fromPlatformId)
                        blockTarget = null
                    },
                    enabled = message.fromPlatformId.isNotBlank(),
                    colors = ButtonDefaults.buttonColors(containerColor = refugeBlood)
                ) { Text("Block") }
            },
            dismissButton = { TextButton(onClick = { blockTarget = null }) { Text("Cancel") } },
            title = { Text("Block ${message.fromName.ifBlank { message.fromPlatformId }}?") },
            text = { Text("You will not receive future mail from this player. Existing messages stay in folders until deleted.") }
        )
    }
}

/**
 * Draws one folder's messages, or an empty-state text chosen by isSent. Each callback is passed
 * unchanged to every row.
 */
@Composable
private fun MessageList(
    messages: List<MailMessage>,
    isSent: Boolean,
    onTabSelected: (Int) -> Unit,
    onDelete: (MailMessage) -> Unit,
    onBlock: (MailMessage) -> Unit,
    avatarUrls: Map<String, String>,
    onAvatarNeeded: (MailRecipient) -> Unit,
    onReply: (MailRecipient) -> Unit,
) {
    if (messages.isEmpty()) {
        EmptyState(
            icon = Icons.Default.Email,
            message = if (isSent) "No sent mail" else "No messages"
        )
    } else {
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 6.dp)) {
            // Rows are keyed by message id, so ids must be unique within a folder, because
            // LazyColumn throws on duplicate keys.
            items(messages, key = { it.id }) { message ->
                MessageListItem(
                    message = message,
                    isSent = isSent,
                    onTabSelected = onTabSelected,
                    avatarUrls = avatarUrls,
                    onAvatarNeeded = onAvatarNeeded,
                    onDelete = onDelete,
                    onBlock = onBlock,
                    onReply = onReply
                )
            }
        }
    }
}

/** One message row; a tap reports the message id through [onTabSelected]. */
@Composable
private fun LazyItemScope.MessageListItem(
    message: MailMessage,
    isSent: Boolean,
    onTabSelected: (Int) -> Unit,
    avatarUrls: Map<String, String>,
    onAvatarNeeded: (MailRecipient) -> Unit,
    onDelete: (MailMessage) -> Unit,
    onBlock: (MailMessage) -> Unit,
    onReply: (MailRecipient) -> Unit,
) {
    // MessageListItemContent gets a one-element list, and the content it returns is invoked with
    // this item scope and index 0, the only index that list has. Its arguments are positional, in
    // a different order from this function's parameters, so any change to either signature must be
    // checked here.
    MessageListItemContent(listOf(message), isSent, onAvatarNeeded, { onTabSelected(it.id) }, avatarUrls, onBlock, onDelete, onReply).invoke(this, 0)
}

/**
 * Recipient picker with a local search box; a tap passes the whole recipient up to the caller.
 */
@Composable
private fun RecipientList(
    recipients: List<MailRecipient>,
    labels: Map<String, String>,
    avatarUrls: Map<String, String>,
    onAvatarNeeded: (MailRecipient) -> Unit,
    onRecipientClick: (MailRecipient) -> Unit,
) {
    // Returning early also skips the search field, so with no recipients there is nothing to type
    // into, and the query state is only created once the list is non-empty.
    if (recipients.isEmpty()) {
        EmptyState(
            icon = Icons.Default.People,
            message = "No available recipients"
        )
        return
    }

    // The query lives only in this composable, so it resets once the recipient tab is left and
    // this list leaves composition.
    var query by remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxSize()) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            singleLine = true,
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Search") },
            placeholder = { Text("Search for a player...") }
        )

        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Match the query against either the display name or the platform id
            val filteredRecipients = recipients.filter {
                // Matching ignores case and only needs a substring, and the filter reruns on each
                // composition of the list content. An empty query keeps every recipient, and the
                // query "ab" keeps a recipient named Abby or one whose platform id contains ab.
                it.name.contains(query, ignoreCase = true) ||
                    it.platformId.contains(query, ignoreCase = true)
            }
            // Keyed by platform id, which must be unique. The LaunchedEffect runs requestAvatar
            // once per platform id whenever a row enters composition, so a row that leaves
            // composition and comes back asks again.
            items(filteredRecipients, key = { it.platformId }) { recipient ->
                LaunchedEffect(recipient.platformId) { requestAvatar(onAvatarNeeded, recipient) }
                // Padding comes after clickable in the chain, so it sits outside the card's shape
                // as a margin, and that margin is part of the tap area.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onRecipientClick(recipient) }
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(6.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // A label from the labels map, looked up by platform id, wins over the
                        // recipient's own name.
                        val dn = labels[recipient.platformId] ?: recipient.name
                        MailRecipientAvatar(
                            recipient = recipient,
                            avatarUrl = avatarUrls[recipient.platformId]
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(
                            text = dn,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier.weight(1f)
                        )
                        // This text badge repeats the avatar's online dot; offline rows show no
                        // text.
                        if (recipient.online) {
                            Text(
                                "ONLINE",
                                style = MaterialTheme.typography.labelSmall,
                                color = onlineGreen,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Public avatar used by the picker here. It draws a circular 38 dp image, or a person icon on a
 * fog-coloured circle, with an optional presence dot in the bottom-end corner.
 */
@Composable
fun MailRecipientAvatar(recipient: MailRecipient, avatarUrl: String?, showOnlineIndicator: Boolean = true) {
    Box(modifier = Modifier.size(38.dp), contentAlignment = Alignment.Center) {
        val url = avatarUrl
        // A null URL and a blank one both count as missing and get the fallback icon. The image
        // description falls back to "Player" when the name is blank.
        val isUrl = url != null && url.isNotBlank()

        if (isUrl) {
            AsyncImage(
                model = url,
                contentDescription = "${recipient.name.ifBlank { "Player" }} Steam avatar",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().clip(CircleShape)
            )
        } else {
            // Fallback icon when no avatar URL is available
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(refugeFog),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Person, null, modifier = Modifier.size(20.dp), tint = refugeAsh)
            }
        }

        // The dot is green when the recipient is online and ash otherwise; passing false for
        // showOnlineIndicator hides it.
        if (showOnlineIndicator) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(
                        if (recipient.online) onlineGreen else refugeAsh
                    )
            )
        }
    }
}

/**
 * Lists blocked players with an unblock button on each row. The callback gets the whole MailBlock,
 * and the caller chooses which field to send.
 */
@Composable
internal fun BlockList(
    blocks: List<MailBlock>,
    onUnblock: (MailBlock) -> Unit,
) {
    if (blocks.isEmpty()) {
        EmptyState(Icons.Default.Block, "No blocked players")
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Keyed by blocked platform id, so each player may appear only once; a repeated id makes
        // LazyColumn throw.
        items(blocks, key = { it.blockedPlatformId }) { block ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(MaterialTheme.colorScheme.surface)
                    .border(1.dp, refugeFog, RoundedCornerShape(6.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // A blank stored name falls back to the platform id.
                    Text(
                        block.blockedName.ifBlank { block.blockedPlatformId },
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // For a value of the form yyyy-MM-ddTHH:mm:ss..., take(16) keeps the date,
                    // hour and minute, and the T becomes a space, so seconds and any zone suffix
                    // are dropped. A shorter string is kept whole, with any T still replaced.
                    Text(
                        block.createdAtUtc.take(16).replace('T', ' '),
                        style = MaterialTheme.typography.bodySmall,
                        color = refugeAsh
                    )
                }
                // Unblocking fires straight away, with no confirm dialog, unlike block and delete.
                OutlinedButton(onClick = { onUnblock(block) }) {
                    Text("UNBLOCK")
                }
            }
        }
    }
}
