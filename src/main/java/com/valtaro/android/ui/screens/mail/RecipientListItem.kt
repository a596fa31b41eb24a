/*
 * Draws one lazy-list row for a recipient: the avatar, the display name with the platform id under
 * it, and a presence label at the right end. When a recipient first appears in this slot, it asks
 * the caller for that recipient's avatar. It shows whatever URL avatarUrls already holds for the
 * platform id.
 */
package com.valtaro.android.ui.screens.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.MailRecipient
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

@Composable
internal fun LazyItemScope.RecipientListItem(
    index: Int,
    items: List<MailRecipient>,
    onAvatarNeeded: (MailRecipient) -> Unit,
    avatarUrls: Map<String, String>
) {
    val recipient = items[index]
    // An online recipient shows ONLINE. Otherwise the label is up to the first ten characters of
    // lastSeenUtc, or empty when that is null.
    val status = if (recipient.online) "ONLINE" else recipient.lastSeenUtc?.take(10).orEmpty()
    // Keyed on platformId, so the avatar request runs again only when the slot shows a different
    // recipient, not on each recomposition.
    LaunchedEffect(recipient.platformId) { requestAvatar(onAvatarNeeded, recipient) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Passes null while the map has no URL for this platform id.
        MailRecipientAvatar(recipient, avatarUrls[recipient.platformId])
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 9.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the platform id when the name is empty or whitespace.
            Text(recipient.name.ifBlank { recipient.platformId }, color = refugeBone)
            Text(
                text = recipient.platformId,
                color = refugeAsh,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Text(
            status,
            color = if (recipient.online) onlineGreen else refugeAsh,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
