/*
 * Hosts the player detail screen: it collects state from PlayersViewModel and
 * PlayerModerationViewModel, loads player data when the server or player changes, and holds every
 * dialog's visibility flag. The top bar, the body and the moderation sheets all receive these same
 * flags. A body or menu action sets a flag, the matching dialog opens, and its confirm clears the
 * flag before calling the view model. The dialogs below the Scaffold are drawn in code order, with
 * ModerationSheets drawn last.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.PlayerNote

/**
 * Player detail: profile and its sections, the actions on the player and the moderation sheets.
 * [initialTab] names a detail tab (e.g. "inventory"); a blank or unknown name keeps the current
 * tab. [onNavigateTab] opens player extras on the given tab index.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerDetailScreen(
    serverSlug: String,
    tenantSlug: String,
    platformId: String,
    onBack: () -> Unit,
    onNavigateTab: (Int) -> Unit,
    initialTab: String?,
    viewModel: PlayersViewModel = hiltViewModel(),
    moderationViewModel: PlayerModerationViewModel = hiltViewModel(),
) {
    // Each emission from either view model's state recomposes the screen and every open dialog
    // that reads it.
    val detailState = viewModel.detailState.collectAsState()
    val modState = moderationViewModel.state.collectAsState()
    // A single remembered flags object goes to the top bar, the content and ModerationSheets, so
    // all three work on the same instances.
    val flags = remember { ModerationSheetFlags() }
    // These use plain remember, so they survive recomposition but are reset when the screen leaves
    // composition or its host is recreated.
    val showTopMenu = remember { mutableStateOf(false) }
    val showMessageDialog = remember { mutableStateOf(false) }
    val showGiveDialog = remember { mutableStateOf(false) }
    val showKickDialog = remember { mutableStateOf(false) }
    val showBanDialog = remember { mutableStateOf(false) }
    val showAddNoteDialog = remember { mutableStateOf(false) }
    val selectedInventoryItem = remember { mutableStateOf<InventorySelection?>(null) }
    val noteToDelete = remember { mutableStateOf<PlayerNote?>(null) }

    // Runs again only when serverSlug or platformId changes. A change to initialTab alone does not
    // reselect a tab. A null or unmatched name gives index -1, which leaves the current tab. The
    // tab is selected before the loads start.
    LaunchedEffect(serverSlug, platformId) {
        val tabIndex = DetailTab.entries.indexOfFirst { it.name.equals(initialTab, ignoreCase = true) }
        if (tabIndex >= 0) viewModel.selectTab(tabIndex)
        viewModel.loadPlayerDetail(serverSlug, platformId)
        moderationViewModel.loadCatalog(serverSlug)
        moderationViewModel.loadPlayerExtras(serverSlug, platformId)
    }
    // Keyed on the tenant alone, so moving to another player on the same tenant does not reload
    // permissions.
    LaunchedEffect(tenantSlug) { moderationViewModel.loadPermissions(tenantSlug) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(detailState.value.profile?.playerName?.ifBlank { null } ?: "Player") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = { viewModel.refreshPlayerProfile(serverSlug, platformId) }) {
                        Icon(Icons.Default.Refresh, contentDescription = "Refresh")
                    }
                    with(
                        PlayerDetailTopBarActions(
                            showTopMenu, detailState, viewModel, serverSlug, platformId, onNavigateTab,
                            showMessageDialog, showGiveDialog, showKickDialog, showBanDialog, flags.actions,
                        ),
                    ) { Content() }
                },
            )
        },
    ) { padding ->
        PlayerDetailScreenContent(
            detailState, viewModel, serverSlug, platformId, onNavigateTab, modState,
            showMessageDialog, showGiveDialog, showKickDialog, showBanDialog, flags.donor, flags.actions,
            selectedInventoryItem, showAddNoteDialog, noteToDelete,
        )(padding)
    }

    // Each dialog clears its own flag before calling the view model, so it closes whether or not
    // the request succeeds.
    if (showMessageDialog.value) {
        TextInputDialog("Message player", "Message text", "Send", onDismiss = { showMessageDialog.value = false }) {
            showMessageDialog.value = false
            viewModel.sendMessage(serverSlug, platformId, it)
        }
    }
    if (showKickDialog.value) {
        // Kick and ban accept an empty reason. TextInputDialog trims the text, so a reason of only
        // spaces arrives as "".
        TextInputDialog("Kick player", "Reason", "Kick now", allowBlank = true, onDismiss = { showKickDialog.value = false }) {
            showKickDialog.value = false
            viewModel.kickPlayer(serverSlug, platformId, it)
        }
    }
    if (showBanDialog.value) {
        TextInputDialog("Ban player", "Reason", "Ban now", allowBlank = true, onDismiss = { showBanDialog.value = false }) {
            showBanDialog.value = false
            // Without a loaded profile the name is sent as an empty string.
            viewModel.banPlayer(serverSlug, platformId, detailState.value.profile?.playerName.orEmpty(), it, null)
        }
    }
    if (showAddNoteDialog.value) {
        TextInputDialog("Add note", "Note", "Add", onDismiss = { showAddNoteDialog.value = false }) {
            showAddNoteDialog.value = false
            viewModel.addNote(serverSlug, platformId, it)
        }
    }
    // A pending note drives the confirmation. Deletion happens only on Delete and uses the note's
    // id; dismissing or cancelling just clears it.
    noteToDelete.value?.let { note ->
        AlertDialog(
            onDismissRequest = { noteToDelete.value = null },
            title = { Text("Delete note?") },
            text = { Text(note.note) },
            confirmButton = {
                TextButton(onClick = { noteToDelete.value = null; viewModel.deleteNote(serverSlug, platformId, note.id) }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { noteToDelete.value = null }) { Text("Cancel") } },
        )
    }
    if (showGiveDialog.value) {
        // The current state is passed in so the dialog can filter state.itemCatalog.
        GiveItemDialog(detailState.value, onDismiss = { showGiveDialog.value = false }) { item, count, quality ->
            showGiveDialog.value = false
            viewModel.giveItem(serverSlug, platformId, item, count, quality)
        }
    }
    // Removal addresses the slot by section, slot index and item name together with the chosen
    // quantity. "Give another" reuses only the slot's item name.
    selectedInventoryItem.value?.let { selection ->
        ManageInventoryItemDialog(selection, detailState.value, onDismiss = { selectedInventoryItem.value = null },
            onRemove = { quantity ->
                selectedInventoryItem.value = null
                viewModel.removeInventoryItem(serverSlug, platformId, selection.section, selection.slot.index, selection.slot.itemName, quantity)
            },
            onGive = { amount, quality ->
                selectedInventoryItem.value = null
                viewModel.giveItem(serverSlug, platformId, selection.slot.itemName, amount, quality)
            },
        )
    }
    ModerationSheets(flags, modState.value, moderationViewModel, serverSlug, platformId)
}

/** One text field; a blank text keeps the confirm button off unless [allowBlank]. */
@Composable
internal fun TextInputDialog(
    title: String,
    label: String,
    confirmLabel: String,
    allowBlank: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // This text is not keyed, but the dialog leaves composition when its flag clears, so each
    // opening starts empty.
    val text = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { OutlinedTextField(value = text.value, onValueChange = { text.value = it }, label = { Text(label) }) },
        confirmButton = {
            TextButton(onClick = { onConfirm(text.value.trim()) }, enabled = allowBlank || text.value.isNotBlank()) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** Picks an item of the catalog (filtered by the search text), a count and a quality. */
@Composable
private fun GiveItemDialog(state: PlayerDetailUiState, onDismiss: () -> Unit, onGive: (String, Int, Int) -> Unit) {
    val itemName = remember { mutableStateOf("") }
    val quality = remember { mutableStateOf("") }
    val count = remember { mutableStateOf("1") }
    val query = remember { mutableStateOf("") }
    // Filtered again on every recomposition with a case-insensitive substring match on either
    // name. A blank query lists the whole catalog.
    val items = state.itemCatalog.filter {
        query.value.isBlank() || it.itemName.contains(query.value, true) || it.displayName.contains(query.value, true)
    }
    // An empty count parses to 0, which keeps Give disabled.
    val amount = count.value.toIntOrNull() ?: 0
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Give item") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = query.value, onValueChange = { query.value = it }, label = { Text("Search items") }, singleLine = true)
                LazyColumn(Modifier.heightIn(max = 220.dp)) {
                    items(items.size) { index ->
                        GiveItemDialogItemContent(items, itemName, quality).invoke(this, index)
                    }
                }
                OutlinedTextField(value = itemName.value, onValueChange = { itemName.value = it }, label = { Text("Item") }, singleLine = true)
                // Only digits are kept, up to 5 characters, so the largest count is 99999 and
                // always fits in Int. "00000" parses to 0 and keeps Give disabled.
                OutlinedTextField(value = count.value, onValueChange = { v -> count.value = v.filter { it.isDigit() }.take(5) }, label = { Text("Count") }, singleLine = true)
                // A single digit from 0 to 9 is allowed. An empty field is sent as quality 0.
                OutlinedTextField(value = quality.value, onValueChange = { v -> quality.value = v.filter { it.isDigit() }.take(1) }, label = { Text("Quality") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(onClick = { onGive(itemName.value.trim(), amount, quality.value.toIntOrNull() ?: 0) }, enabled = itemName.value.isNotBlank() && amount > 0) { Text("Give") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * Holds the quantity and quality text for [ManageInventoryItemDialogContent]. Online players can
 * remove part of a bag or belt stack; equipment and offline players take the whole stack.
 */
@Composable
private fun ManageInventoryItemDialog(
    selection: InventorySelection,
    state: PlayerDetailUiState,
    onDismiss: () -> Unit,
    onRemove: (Int) -> Unit,
    onGive: (Int, Int) -> Unit,
) {
    // Keyed on the selection, so picking another slot resets both fields. Quantity starts at the
    // full stack count.
    val quantity: MutableState<String> = remember(selection) { mutableStateOf(selection.slot.count.toString()) }
    val quality: MutableState<String> = remember(selection) { mutableStateOf("") }
    // Counts as offline when there is no profile.
    val isOnline = state.profile?.isOnline == true
    val maxQuantity = selection.slot.count
    val amount = quantity.value.toIntOrNull() ?: 0
    val parsedQuality = quality.value.toIntOrNull()
    Dialog(onDismissRequest = onDismiss) {
        // The surface scrolls vertically, so tall content still fits inside the dialog window.
        Surface(shape = RoundedCornerShape(20.dp), modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            ManageInventoryItemDialogContent(
                selection = selection,
                iconUrl = selection.slot.icon,
                onDismiss = onDismiss,
                quantity = quantity,
                amount = amount,
                maxQuantity = maxQuantity,
                amountValid = amount in 1..maxQuantity,
                supportsPartialRemoval = isOnline && selection.section != "equipment",
                quality = quality,
                qualityValid = quality.value.isBlank() || parsedQuality in 0..5,
                parsedQuality = parsedQuality,
                isOnline = isOnline,
                onRemove = onRemove,
                onGive = onGive,
            )
        }
    }
}
