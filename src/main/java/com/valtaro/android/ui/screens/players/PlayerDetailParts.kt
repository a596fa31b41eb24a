/*
 * Draws the pieces of the player detail screen: the tab bar, an error view with retry, and one
 * composable per tab (profile, inventory, skills, stats, homes, purchase history, chat, notes),
 * plus the shared card, row, pill and label building blocks they use. Each tab reads a
 * PlayerDetailUiState or plain lists it is given and sends every tap out through callbacks;
 * nothing here loads or changes player data itself. The only state held here is the wallet-adjust
 * dialog's visibility flag in ProfileTab and the dialog's own field values. The section keys
 * "belt", "bag" and "equipment" that InventoryTab reports are the same strings the manage-item
 * dialog in PlayerDetailScreen compares against.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.HomeEntry
import com.valtaro.android.data.model.InventorySlot
import com.valtaro.android.data.model.ItemEntry
import com.valtaro.android.data.model.PlayerNote
import com.valtaro.android.data.model.Purchase
import com.valtaro.android.data.model.QueuedRemoval
import com.valtaro.android.data.model.longestLife
import com.valtaro.android.data.model.playTime
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

// ── Tab bar and section error ──────────────────────────────────────────────────

@Composable
internal fun DetailTabBar(selected: Int, onTabSelected: (Int) -> Unit) {
    // Tabs are built from DetailTab.entries in declaration order, and the index sent to
    // onTabSelected is the position in that list, so `selected` must be an index into the same
    // order; reordering the enum changes which index means which tab.
    ScrollableTabRow(selectedTabIndex = selected, edgePadding = 8.dp) {
        DetailTab.entries.forEachIndexed { index, tab ->
            Tab(
                selected = selected == index,
                onClick = { onTabSelected(index) },
                text = { Text(tab.label) },
                icon = { Icon(tab.icon, contentDescription = null, modifier = Modifier.size(18.dp)) },
            )
        }
    }
}

/**
 * Shows the message in the error color, centered in all the available space, with a retry button
 * below it that calls onRetry unchanged.
 */
@Composable
internal fun PlayerSectionError(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(12.dp))
        OutlinedButton(onClick = onRetry) { RetryButtonLabelAlt() }
    }
}

// ── Profile tab ────────────────────────────────────────────────────────────────

@Composable
internal fun ProfileTab(
    uiState: PlayerDetailUiState,
    donorTiersError: String?,
    moderationMessage: String?,
    canOpenDonorDirect: Boolean,
    onWalletAdjust: (currency: String, amount: Int, reason: String) -> Unit,
    onMessageClick: () -> Unit,
    onGiveItemClick: () -> Unit,
    onKickClick: () -> Unit,
    onBanClick: () -> Unit,
    onDonorClick: () -> Unit,
    onModerateClick: () -> Unit,
    onVanishClick: () -> Unit,
) {
    // With no profile loaded the whole tab renders nothing, including the wallet dialog, because
    // the return comes before any list or dialog is built.
    val profile = uiState.profile ?: return
    val clipboard = LocalClipboardManager.current
    val uriHandler = LocalUriHandler.current
    // This visibility flag is shared with WalletStatItem. Here it is only read to show the dialog,
    // and it is cleared on dismiss and on confirm.
    val showWalletAdjust = remember { mutableStateOf(false) }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { ProfileHeaderItem(profile, uiState, profile.steamId, clipboard, uriHandler) }
        // listOfNotNull drops whichever message is null, so there can be zero, one or two amber
        // lines. The action message always comes before the moderation message, and each becomes
        // its own list item.
        listOfNotNull(uiState.actionMessage, moderationMessage).forEach { message -> item { Text(message, color = refugeAmber, style = MaterialTheme.typography.bodySmall) } }
        item { QuickActionsItem(profile, onModerateClick, onMessageClick, onGiveItemClick, onBanClick, onKickClick, onVanishClick) }
        item { WalletStatItem(profile, showWalletAdjust) }
        item { PlayerSettingsItem(profile, donorTiersError, onDonorClick, canOpenDonorDirect, onVanishClick) }
        item { CharacterItem(profile) }
    }
    // The dialog sits outside the LazyColumn, so it does not scroll with the list. Confirm clears
    // the flag before forwarding the values, which closes the dialog in the same step.
    if (showWalletAdjust.value) {
        WalletAdjustDialog(
            onDismiss = { showWalletAdjust.value = false },
            onConfirm = { currency, amount, reason ->
                showWalletAdjust.value = false
                onWalletAdjust(currency, amount, reason)
            },
        )
    }
}

/** Coins or gold, a signed amount and a reason; a blank or non-numeric amount keeps Apply off. */
@Composable
private fun WalletAdjustDialog(onDismiss: () -> Unit, onConfirm: (String, Int, String) -> Unit) {
    // These values are remembered inside the dialog, which leaves composition whenever the flag is
    // false, so each opening starts again at coins with empty fields.
    val currency = remember { mutableStateOf("coins") }
    val amount = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    // Recomputed on every recomposition. An empty field, a lone "-", or a number too large for Int
    // all give null.
    val parsed = amount.value.toIntOrNull()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Adjust wallet") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both options stay enabled; the chosen one is marked only by its amber
                    // border.
                    listOf("coins", "gold").forEach { option ->
                        val selected = currency.value == option
                        OutlinedButton(
                            onClick = { currency.value = option },
                            border = BorderStroke(1.dp, if (selected) refugeAmber else MaterialTheme.colorScheme.outline),
                        ) { Text(option.replaceFirstChar { it.uppercase() }) }
                    }
                }
                // The filter runs over the whole new text: digits are kept, and a minus is kept
                // only at position 0. So "-12" stays as it is, "1-2" becomes "12", and "--5"
                // becomes "-5".
                OutlinedTextField(
                    value = amount.value,
                    onValueChange = { value -> amount.value = value.filterIndexed { i, c -> c.isDigit() || (i == 0 && c == '-') } },
                    label = { Text("Amount (+/-)") },
                    singleLine = true,
                )
                OutlinedTextField(value = reason.value, onValueChange = { reason.value = it }, label = { Text("Reason") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(currency.value, parsed ?: 0, reason.value) }, enabled = parsed != null && parsed != 0) { Text("Apply") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * A full-width rounded panel with a bold title, then the caller's content in a column below it.
 */
@Composable
internal fun StatCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = refugePanel),
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

@Composable
internal fun StatRow(label: String, value: String) {
    // The label takes all the leftover width through weight(1f), which pushes the value to the
    // right edge of the row.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Text(value, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun StatusPill(text: String, color: Color) {
    // RoundedCornerShape(50) is a percentage, so the ends are fully round. The background is the
    // same color at 15% alpha, and the text uses it at full strength.
    Surface(shape = RoundedCornerShape(50), color = color.copy(alpha = 0.15f), contentColor = color) {
        Text(text, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp), style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
    }
}

/** 1.0 gives "1", 1.25 gives "1.25". */
internal fun formatMultiplier(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

/**
 * With `danger` set, the icon, label and border use the error color instead of amber. The modifier
 * has no default, so the caller always sets the width, and the height is fixed at 40dp.
 */
@Composable
internal fun CompactProfileAction(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    danger: Boolean = false,
) {
    val tint = if (danger) MaterialTheme.colorScheme.error else refugeAmber
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(40.dp),
        contentPadding = PaddingValues(horizontal = 6.dp),
        border = BorderStroke(1.dp, tint.copy(alpha = 0.6f)),
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        // The label is limited to one line and ends in an ellipsis, which keeps the button at its
        // fixed height.
        Text(label, color = tint, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * The balance is printed as a plain integer, so negative values show a leading minus. The tint
 * colors the label and, at 10% alpha, the background.
 */
@Composable
internal fun WalletBalanceTile(label: String, value: Int, tint: Color, modifier: Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(10.dp), color = tint.copy(alpha = 0.1f)) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text(label, color = tint, style = MaterialTheme.typography.labelSmall)
            Text("$value", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        }
    }
}

// ── Inventory tab ──────────────────────────────────────────────────────────────

@Composable
internal fun InventoryTab(
    uiState: PlayerDetailUiState,
    serverSlug: String,
    onItemClick: (section: String, slot: InventorySlot) -> Unit,
) {
    val inventory = uiState.inventory
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Feedback comes first in the list, colored by inventoryFeedbackIsError: error red when
        // true, amber otherwise.
        uiState.inventoryFeedback?.let { feedback ->
            item {
                Text(
                    feedback,
                    color = if (uiState.inventoryFeedbackIsError) MaterialTheme.colorScheme.error else refugeAmber,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        uiState.inventoryError?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
        // The three sections always appear in the order belt, bag, equipment. The lowercase key is
        // what onItemClick receives, and the manage-item dialog compares it against "equipment" to
        // decide whether partial removal is offered, so the spelling must stay in step. Only the
        // title is capitalised.
        if (inventory != null) {
            listOf("belt" to inventory.belt, "bag" to inventory.bag, "equipment" to inventory.equipment).forEach { (section, slots) ->
                item {
                    StatCard(section.replaceFirstChar { it.uppercase() }) {
                        if (slots.isEmpty()) Text("Empty", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        else InventoryGrid(slots, serverSlug, onSlotClick = { onItemClick(section, it) })
                    }
                }
            }
        } else if (uiState.inventoryError == null) {
            // The placeholder appears only when there is neither a snapshot nor an error. With an
            // error and no snapshot, only the error line shows.
            item { Text("No inventory snapshot", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
    }
}

/** The slots as tiles; a tap reports the slot when [onSlotClick] is given. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun InventoryGrid(slots: List<InventorySlot>, serverSlug: String?, onSlotClick: ((InventorySlot) -> Unit)? = null) {
    // FlowRow wraps the fixed 64dp tiles onto new lines as the width runs out.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        slots.forEach { slot ->
            Surface(
                modifier = Modifier.size(64.dp).let { if (onSlotClick != null) it.clickable { onSlotClick(slot) } else it },
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // SlotIcon reads only `selection.slot`, so the empty section string here does
                    // not affect what is drawn.
                    SlotIcon(InventorySelection("", slot), slot.icon)
                    // The count badge sits in the bottom-right corner and is shown for every slot,
                    // including a count of 1 ("×1").
                    Text(
                        "×${slot.count}",
                        modifier = Modifier.align(Alignment.BottomEnd).padding(3.dp),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}

@Composable
internal fun SlotIcon(selection: InventorySelection, iconUrl: String?) {
    // A null or blank URL falls back to the text label. When the image is used, the same label
    // serves as its content description.
    if (!iconUrl.isNullOrBlank()) {
        AsyncImage(model = iconUrl, contentDescription = inventoryLabel(selection.slot), modifier = Modifier.fillMaxSize().padding(6.dp))
    } else {
        Text(
            inventoryLabel(selection.slot),
            modifier = Modifier.padding(4.dp),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** The display name when there is one, else the item name. */
internal fun inventoryLabel(slot: InventorySlot): String = slot.displayName.ifBlank { slot.itemName }

@Composable internal fun InventoryCloseIcon() = Icon(Icons.Default.Close, contentDescription = "Close")
@Composable internal fun DecrementIcon() = Icon(Icons.Default.Remove, contentDescription = "Less")
@Composable internal fun IncrementIcon() = Icon(Icons.Default.Add, contentDescription = "More")
@Composable internal fun QualityLabel() = Text("Quality for Give another")
@Composable internal fun OfflineBadgeText() = Text(
    "Player is offline: removal is queued for the next login.",
    modifier = Modifier.padding(10.dp),
    color = refugeAmber,
    style = MaterialTheme.typography.bodySmall,
)
@Composable internal fun CancelLabel() = Text("Cancel")
@Composable internal fun GiveLabel() = Text("Give another")
/**
 * Being offline takes priority: any offline player gets "Queue removal". An online player gets
 * "Remove" when partial removal is supported, and "Remove stack" when it is not.
 */
@Composable internal fun RemoveLabel(isOnline: Boolean, supportsPartialRemoval: Boolean) =
    Text(if (!isOnline) "Queue removal" else if (supportsPartialRemoval) "Remove" else "Remove stack")

/** Display name, with the item name when there is none. */
internal fun GiveItemDialogHeadline(item: ItemEntry): @Composable () -> Unit = {
    Text(item.displayName.ifBlank { item.itemName }, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

// ── Skills, stats, homes, history, chat, notes ────────────────────────────────

@Composable
internal fun SkillsTab(uiState: PlayerDetailUiState) {
    // When the list is empty the message item shows and `items` adds nothing, so the two never
    // appear together.
    LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (uiState.skills.isEmpty()) item { Text("No skills recorded", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        // A blank localName falls back to name. The value reads as level over maximum, for example
        // "3/10".
        items(uiState.skills) { skill ->
            StatRow(skill.localName.ifBlank { skill.name }, "${skill.level}/${skill.maxLevel}")
        }
    }
}

@Composable
internal fun StatsTab(uiState: PlayerDetailUiState) {
    val stats = uiState.stats
    LazyColumn(contentPadding = PaddingValues(12.dp)) {
        item {
            // With no stats the card still appears, holding a single placeholder line.
            StatCard("Stats") {
                if (stats == null) {
                    Text("No stats recorded", color = MaterialTheme.colorScheme.onSurfaceVariant)
                } else {
                    StatRow("Zombie kills", "${stats.zombieKills}")
                    StatRow("Player kills", "${stats.playerKills}")
                    StatRow("Deaths", "${stats.deaths}")
                    StatRow("Score", "${stats.score}")
                    StatRow("Play time", stats.playTime)
                    StatRow("Longest life", stats.longestLife)
                    // "%.1f" uses the default locale, so 1234.56 shows as "1234.6", or with a
                    // comma as the decimal mark in some locales.
                    StatRow("Distance walked", "%.1f".format(stats.distanceWalked))
                }
            }
        }
    }
}

@Composable
internal fun HomesTab(uiState: PlayerDetailUiState) {
    val homes = uiState.homes
    LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (homes.isEmpty()) item { Text("No homes saved", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(homes.size) { index -> HomesTabItemContent(homes).invoke(this, index) }
    }
}

@Composable
internal fun HomeCard(home: HomeEntry) {
    // A blank home name falls back to "Home". The position reads "x, y, z", using the values as
    // stored.
    StatCard(home.name.ifBlank { "Home" }) { StatRow("Position", "${home.x}, ${home.y}, ${home.z}") }
}

@Composable
internal fun HistoryTab(uiState: PlayerDetailUiState) {
    val purchases = uiState.purchases
    LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (purchases.isEmpty()) item { Text("No purchases", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(purchases.size) { index -> HistoryTabItemContent(purchases).invoke(this, index) }
    }
}

@Composable
internal fun PurchaseCard(purchase: Purchase) {
    // The title is quantity and item name, for example "3 × Rope". The status and queue time are
    // shown exactly as received.
    StatCard("${purchase.quantity} × ${purchase.itemName}") {
        StatRow("Price", "${purchase.price}")
        StatRow("Status", purchase.status)
        StatRow("Queued", purchase.queuedAtUtc)
    }
}

@Composable
internal fun ChatTab(uiState: PlayerDetailUiState) {
    LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (uiState.chat.isEmpty()) item { Text("No chat messages", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(uiState.chat) { message ->
            Column {
                // The header is the timestamp and channel as stored, joined by a middle dot, with
                // no date formatting.
                Text("${message.atUtc} · ${message.channel}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                Text(message.message, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
internal fun NotesTab(notes: List<PlayerNote>, onAddNoteClick: () -> Unit, onDeleteNote: (PlayerNote) -> Unit) {
    LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The add button is always the first item, even when there are no notes.
        item { Button(onClick = onAddNoteClick) { Text("Add note") } }
        if (notes.isEmpty()) item { Text("No notes", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(notes.size, key = NotesTabItemsDefault2({ it.id }, notes), contentType = NotesTabItemsDefault3(NotesTabItemsDefault1, notes)) { index ->
            val note = notes[index]
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(note.note, style = MaterialTheme.typography.bodyMedium)
                    Text("${note.author} · ${note.createdAt}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                }
                IconButton(onClick = NotesTabDeleteAction(onDeleteNote, note)) { Icon(Icons.Default.Delete, contentDescription = "Delete note") }
            }
        }
    }
}

// ── Extras: queued removal card ────────────────────────────────────────────────

@Composable
internal fun WipedSectionCardContent(onDelete: (QueuedRemoval) -> Unit, removal: QueuedRemoval) {
    // The subtitle shows the reason, or the queue time when the reason is blank. The button passes
    // this removal back to onDelete.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${removal.quantity} × ${removal.itemName}", fontWeight = FontWeight.Medium)
            Text(removal.reason.ifBlank { removal.queuedAtUtc }, style = MaterialTheme.typography.labelSmall)
        }
        TextButton(onClick = { onDelete(removal) }) { Text("Cancel removal") }
    }
}
