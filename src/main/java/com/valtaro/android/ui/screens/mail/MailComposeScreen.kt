/*
 * Renders a screen for writing a new player mail or a reply. Form fields live in remembered local
 * state, while the view model supplies the recipient list, the busy and sent flags and one-shot
 * messages. Effects keyed on those view model values show snackbars, react to a successful send
 * and preselect a reply target. The send action resolves one target ID from either a picked
 * recipient or typed text. A toggled picker filters the loaded recipients and shows each one
 * through RecipientChoice.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.MailRecipient
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * The reply parameters only seed the initial state: replyToPlatformId fills the recipient and
 * replySubject fills the subject. A non-null replyToId switches the title to "REPLY" and is passed
 * through to send.
 */
@Composable
fun MailComposeScreen(
    serverSlug: String,
    replyToPlatformId: String? = null,
    replySubject: String? = null,
    replyToId: Int? = null,
    onNavigateBack: () -> Unit,
    onSent: (() -> Unit)? = null,
    vm: MailViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    var recipient by remember { mutableStateOf<MailRecipient?>(null) }
    // Seeding the typed recipient with the reply ID means a reply still has a target even if that
    // ID never appears in the loaded recipient list.
    var manualRecipient by remember { mutableStateOf(replyToPlatformId.orEmpty()) }
    // Adds a prefix only when one is missing, case-insensitively: "Loot" becomes "Re: Loot", "re:
    // Loot" stays as it is, and a null subject gives an empty string.
    var subject by remember {
        mutableStateOf(
            replySubject?.let { if (it.startsWith("Re:", ignoreCase = true)) it else "Re: $it" }.orEmpty()
        )
    }
    var body by remember { mutableStateOf("") }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // Keyed on serverSlug, so recipients reload when the screen is shown for a different server.
    LaunchedEffect(serverSlug) { vm.loadRecipients(serverSlug) }
    // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs afterwards.
    // Clearing the message lets an identical later message change the key and show again.
    LaunchedEffect(ui.actionMessage) {
        ui.actionMessage?.let {
            snackbar.showSnackbar(it)
            vm.clearMessage()
        }
    }
    // The flag is consumed before navigating, so it is already reset if this screen is composed
    // again. When no onSent is given, a successful send simply navigates back.
    LaunchedEffect(ui.sendSucceeded) {
        if (ui.sendSucceeded) {
            vm.consumeSendSuccess()
            (onSent ?: onNavigateBack)()
        }
    }
    // Preselect the reply target once the recipient list is available.
    LaunchedEffect(ui.recipients, replyToPlatformId) {
        // Runs each time the recipient list changes, but assigns only while nothing is picked, so
        // a manual choice is never overwritten. If the ID is not in the list, firstOrNull leaves
        // recipient null and the typed reply ID is used instead.
        if (recipient == null && !replyToPlatformId.isNullOrBlank()) {
            recipient = ui.recipients.firstOrNull { it.platformId == replyToPlatformId }
        }
    }
    // A picked recipient wins over typed text, and typed text is trimmed; for example, "  p42 " is
    // sent as "p42".
    val target = recipient?.platformId ?: manualRecipient.trim()
    // The subject may be empty, but the target and body may not. Any in-flight action disables
    // sending, which blocks double submits.
    val canSend = target.isNotBlank() && body.isNotBlank() && ui.busyAction == null

    ScreenScaffold(
        title = if (replyToId == null) "COMPOSE MAIL" else "REPLY",
        onNavigateBack = onNavigateBack,
        actions = {
            TextButton(
                onClick = { vm.send(serverSlug, target, subject, body, replyToId) },
                enabled = canSend,
            ) {
                Text(
                    if (ui.busyAction != null) "SENDING" else "SEND",
                    color = if (canSend) refugeBone else refugeAsh,
                )
            }
        },
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(9.dp),
            ) {
                // Shows the picked recipient's name, or its platform ID when the name is blank,
                // and otherwise the typed text. Any edit drops the pick, so the edited text
                // becomes the manual target.
                OutlinedTextField(
                    value = recipient?.name?.ifBlank { recipient?.platformId.orEmpty() } ?: manualRecipient,
                    onValueChange = {
                        recipient = null
                        manualRecipient = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Recipient") },
                    placeholder = { Text("Player ID") },
                    trailingIcon = {
                        TextButton(onClick = { searching = !searching }) {
                            Text(if (searching) "CLOSE" else "PICK")
                        }
                    },
                    singleLine = true,
                )
                if (searching) {
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Search players") },
                        leadingIcon = {
                            Text("FIND", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                        },
                        singleLine = true,
                    )
                    Surface(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(max = 220.dp),
                        color = refugePanel,
                    ) {
                        // A blank query lists every recipient. Otherwise, a recipient matches when
                        // the query appears in its name or platform ID, ignoring case; for
                        // example, "ash" matches the name "Ashley".
                        val matches = ui.recipients.filter {
                            query.isBlank() ||
                                it.name.contains(query, ignoreCase = true) ||
                                it.platformId.contains(query, ignoreCase = true)
                        }
                        LazyColumn {
                            items(matches) { choice ->
                                RecipientChoice(choice, vm.avatarUrl(serverSlug, choice.platformId)) {
                                    // Picking a recipient fills the field, mirrors the ID into the
                                    // manual text and closes the picker in one step.
                                    recipient = choice
                                    manualRecipient = choice.platformId
                                    searching = false
                                }
                            }
                        }
                    }
                }
                // take(80) also truncates pasted text, so the counter never goes past 80.
                OutlinedTextField(
                    value = subject,
                    onValueChange = { subject = it.take(80) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Subject") },
                    supportingText = {
                        Text("${subject.length}/80", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                    },
                    singleLine = true,
                )
                // weight(1f) lets the message box fill the height left in the column, and
                // take(2_000) caps its length the same way the subject is capped.
                OutlinedTextField(
                    value = body,
                    onValueChange = { body = it.take(2_000) },
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    label = { Text("Message") },
                    supportingText = {
                        Text("${body.length}/2000", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                    },
                    minLines = 7,
                )
                Text(
                    text = "Player mail is delivered in the ValtaRo inbox. Online recipients also receive an in-game notification.",
                    color = refugeAsh,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Placed in the outer Box rather than the Column, so snackbars overlay the form at the
            // bottom instead of taking up layout space.
            SnackbarHost(snackbar, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * Draws one clickable picker row with an avatar, a display name that falls back to the platform
 * ID, the platform ID itself and an online tag. Selection handling is left entirely to the
 * caller's onClick.
 */
@Composable
internal fun RecipientChoice(recipient: MailRecipient, avatarUrl: String?, onClick: () -> Unit) {
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth(), color = refugePanel) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MailRecipientAvatar(recipient, avatarUrl)
            // The weighted column takes the space between the avatar and the online tag, and
            // ellipsizes long names so the tag stays visible.
            Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(
                    recipient.name.ifBlank { recipient.platformId },
                    color = refugeBone,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    recipient.platformId,
                    color = refugeAsh,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The tag is drawn only for online recipients, so offline rows end at the text column.
            if (recipient.online) {
                Text("ONLINE", color = onlineGreen, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
