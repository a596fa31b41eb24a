/*
 * Draws each mail message as a clickable card in a lazy list. The invoke looks up the message by
 * index and picks the counterpart: the addressee for sent mail, the sender for received mail. It
 * asks for that counterpart's avatar once per platform id. It then lays out one row with the
 * avatar, an unread marker, a text column and the action buttons. Avatar URLs arrive as a map
 * keyed by platform id, so a card shows a picture only once the caller's map holds an entry for
 * that id. Every callback receives either the message or the counterpart, and what happens next is
 * left to the caller.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MarkEmailUnread
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.MailRecipient
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

/**
 * Item content of the message list passed to
 * [androidx.compose.foundation.lazy.LazyListScope.items]: one card per message.
 */
class MessageListItemContent(
    private val items: List<MailMessage>,
    private val sent: Boolean,
    private val onAvatarNeeded: (MailRecipient) -> Unit,
    private val onOpen: (MailMessage) -> Unit,
    private val avatarUrls: Map<String, String>,
    private val onBlock: ((MailMessage) -> Unit)?,
    private val onDelete: (MailMessage) -> Unit,
    private val onReply: ((MailRecipient) -> Unit)? = null,
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The index comes from the lazy list and must lie within items, since items[itemIndex] throws
     * for an index out of range.
     */
    @Composable
    override fun invoke(LazyListScope: LazyItemScope, itemIndex: Int) {
        val message = items[itemIndex]
        // Sent messages show the addressee, received ones the sender.
        val recipient = if (sent) {
            MailRecipient(message.toPlatformId, message.toName)
        } else {
            MailRecipient(message.fromPlatformId, message.fromName)
        }
        // Keying the effect on the platform id makes the request run on first composition and
        // again only when the id changes, not on every recomposition. Blank ids never trigger a
        // request.
        LaunchedEffect(recipient.platformId) {
            if (recipient.platformId.isNotBlank()) onAvatarNeeded(recipient)
        }
        Card(
            onClick = { onOpen(message) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp),
            colors = CardDefaults.cardColors(containerColor = refugePanel),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp, top = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A missing map entry passes null as the URL until the caller's avatar lookup
                // fills the map in.
                MailRecipientAvatar(recipient, avatarUrls[recipient.platformId], showOnlineIndicator = true)
                // The envelope marker appears only on received rows. The bold subject below
                // follows the unread flag for sent rows too.
                if (!sent && message.unread) {
                    Icon(
                        Icons.Filled.MarkEmailUnread,
                        "Unread",
                        tint = refugeAmber,
                        modifier = Modifier.size(18.dp),
                    )
                }
                Column(
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A blank subject shows the fallback text. The weight is Bold when unread and
                    // Medium otherwise.
                    Text(
                        message.subject.ifBlank { "(no subject)" },
                        color = refugeBone,
                        fontWeight = if (message.unread) FontWeight.Bold else FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank name falls back to the platform id, and a kind is appended only when
                    // present. For example, a received message from "Ann" with kind "player" reads
                    // "From Ann · player", while a sent message with a blank toName and
                    // toPlatformId "abc" reads "To abc".
                    Text(
                        if (sent) {
                            "To ${message.toName.ifBlank { message.toPlatformId }}"
                        } else {
                            "From ${message.fromName.ifBlank { message.fromPlatformId }}" +
                                if (message.fromKind.isBlank()) "" else " · ${message.fromKind}"
                        },
                        color = refugeAmber,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    if (message.snippet.isNotBlank()) {
                        Text(
                            message.snippet,
                            color = refugeAsh,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Swapping the 'T' separator for a space and keeping 19 characters turns an
                    // ISO-8601 timestamp into date plus hours, minutes and seconds, dropping
                    // fractions and zone. Shorter strings are shown whole.
                    Text(
                        message.createdAt.replace('T', ' ').take(19),
                        color = refugeAsh,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // Received rows offer a reply to their sender.
                if (!sent && onReply != null) {
                    // The counterpart passed here is the sender, because this branch runs only for
                    // received rows.
                    IconButton(onClick = { onReply(recipient) }) { Icon(Icons.Filled.Reply, "Reply") }
                }
                // Only messages from players can be blocked.
                if (onBlock != null && message.fromPlatformId.isNotBlank() && message.fromKind == "player") {
                    // The kind check is an exact, case-sensitive match. It reads the from fields
                    // even on sent rows, so on sent rows it depends on the sender's own kind.
                    IconButton(onClick = { onBlock(message) }) {
                        Icon(Icons.Filled.Block, "Hide")
                    }
                }
                // Delete is offered on every row, sent or received, with no condition.
                IconButton(onClick = { onDelete(message) }) {
                    Icon(Icons.Filled.Delete, "Delete")
                }
            }
        }
    }
}
