/*
 * Lays out the player action buttons as CompactProfileAction tiles. Every handler arrives as a
 * plain callback, so the caller decides what each action does. A first row with Message, Give item
 * and Ban or Unban is always shown. What comes after it depends on profile.isOnline. Of the
 * profile, only isBanned and isOnline are read, so each new profile value picks the labels, icons
 * and layout again.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.ManageSearch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtaro.android.data.model.PlayerProfile

// ── Quick actions ──────────────────────────────────────────────────────────────

@Composable
internal fun ColumnScope.QuickActionsContent(
    profile: PlayerProfile,
    onOpenAdmin: () -> Unit,
    onMessage: () -> Unit,
    onGiveItem: () -> Unit,
    onBanToggle: () -> Unit,
    onKick: () -> Unit,
    onOpenRecords: () -> Unit,
) {
    // Each tile has weight(1f), so the three share the row width equally after the 7.dp gaps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.Top,
    ) {
        CompactProfileAction(
            icon = Icons.Default.Email,
            label = "Message",
            onClick = onMessage,
            modifier = Modifier.weight(1f),
        )
        CompactProfileAction(
            icon = Icons.Default.CardGiftcard,
            label = "Give item",
            onClick = onGiveItem,
            modifier = Modifier.weight(1f),
        )
        // One callback serves both directions, so the caller must check isBanned to know whether
        // to ban or unban. For example, a banned profile shows LockOpen and Unban without danger
        // styling. An unbanned profile shows Block and Ban flagged as danger.
        CompactProfileAction(
            icon = if (profile.isBanned) Icons.Default.LockOpen else Icons.Default.Block,
            label = if (profile.isBanned) "Unban" else "Ban",
            onClick = onBanToggle,
            modifier = Modifier.weight(1f),
            danger = !profile.isBanned,
        )
    }
    // Kick and Records exist only in this branch, so an offline player's card offers neither of
    // them.
    if (profile.isOnline) {
        Spacer(Modifier.height(7.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.Top,
        ) {
            CompactProfileAction(
                icon = Icons.Default.ExitToApp,
                label = "Kick",
                onClick = onKick,
                modifier = Modifier.weight(1f),
                danger = true,
            )
            CompactProfileAction(
                icon = Icons.Default.ManageSearch,
                label = "Records",
                onClick = onOpenRecords,
                modifier = Modifier.weight(1f),
            )
            CompactProfileAction(
                icon = Icons.Default.Gavel,
                label = "Admin",
                onClick = onOpenAdmin,
                modifier = Modifier.weight(1f),
            )
        }
    } else {
        // Both branches add the same spacer, so the gap below the first row is 7.dp either way.
        Spacer(Modifier.height(7.dp))
        // This button sits directly in the column, not in a Row, so it uses fillMaxWidth instead
        // of weight. It calls the same onOpenAdmin as the online Admin tile.
        CompactProfileAction(
            icon = Icons.Default.Gavel,
            label = "Admin tools",
            onClick = onOpenAdmin,
            modifier = Modifier.fillMaxWidth(),
        )
    }

}
