/*
 * Renders the shop screen for one server and turns taps into ShopViewModel calls. Loading starts
 * from `serverSlug`, and the screen reads everything through the view model's `uiState`. Local
 * remembered MutableStates hold the mode, the multi-select set and the dialog flags, and these are
 * handed down to `ShopScreenScaffoldContent`. One-shot messages in the state are shown as
 * snackbars. Each dialog below the Scaffold is driven by one of those states, and its buttons call
 * the view model and then reset the state that opened it. The rest of the file holds the player
 * grid, the wallet panel, the item cards, the admin tools bar and the purchases list used by the
 * modes.
 */
package com.valtaro.android.ui.screens.shop

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.MyShopResponse
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.data.model.VoteStatusResponse
import com.valtaro.android.ui.components.FilterChips
import com.valtaro.android.ui.navigation.LocalDrawerOpener
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel
import kotlinx.coroutines.launch

/** Categories an item can be filed under in the editor. */
internal val shopCategoryOptions = listOf("General", "Weapons", "Armor", "Tools", "Ammo", "Medical", "Food", "Resources", "Building", "Vehicles")

/** Category filter chips: "All" stands for no filter. */
internal val SHOP_CATEGORIES: List<String> = listOf("All") + shopCategoryOptions

/**
 * The shop: the player catalog with the player's own panel (Shop), the admin grid with its tools
 * (Manage, only when the admin catalog loads) and the player's purchases (My Items). [playerView]
 * skips the admin catalog.
 */
@Composable
fun ShopScreen(
    serverSlug: String,
    onPacksClick: () -> Unit,
    playerView: Boolean = false,
    viewModel: ShopViewModel = hiltViewModel(),
) {
    // `collectAsState` returns a State, so effects and click lambdas that read `uiState.value` see
    // the latest state at the moment they run.
    val uiState = viewModel.uiState.collectAsState()
    // Keyed on `serverSlug`, so the shop reloads whenever the slug changes. In `playerView`,
    // `includeAdmin` is false.
    LaunchedEffect(serverSlug) { viewModel.loadShop(serverSlug, includeAdmin = !playerView) }
    // When `canManageShop` is true every `ShopMode` entry is offered, in enum order; otherwise
    // only Browse and MyItems are offered.
    val availableModes = if (uiState.value.canManageShop) ShopMode.entries.toList() else listOf(ShopMode.Browse, ShopMode.MyItems)
    // These use plain `remember`, so mode, selection and open dialogs reset when this composable
    // leaves composition or the activity is recreated.
    val selectedMode = remember { mutableStateOf(ShopMode.Browse) }
    val selectMode = remember { mutableStateOf(false) }
    // Holds the ids of items picked in select mode. The bulk dialog sends them as a list and
    // empties the set after any action.
    val selectedIds = remember { mutableStateOf(emptySet<Int>()) }
    val showAdminTools = remember { mutableStateOf(false) }
    val showBulkDialog = remember { mutableStateOf(false) }
    val showExportDialog = remember { mutableStateOf(false) }
    val showImportDialog = remember { mutableStateOf(false) }
    val showIconDialog = remember { mutableStateOf(false) }
    val showVoteCard = remember { mutableStateOf(false) }
    val showCreateDialog = remember { mutableStateOf(false) }
    // A non-null item here opens the buy dialog. `editingItem` and `deletingItem` follow the same
    // pattern for the editor and the delete confirmation.
    val buyingItem = remember { mutableStateOf<ShopItem?>(null) }
    val showRolePicker = remember { mutableStateOf(false) }
    val showWaypointPicker = remember { mutableStateOf(false) }
    val editingItem = remember { mutableStateOf<ShopItem?>(null) }
    val deletingItem = remember { mutableStateOf<ShopItem?>(null) }
    // This single host is shared by every message effect below and by `ShopSnackbar`, so their
    // messages queue on one snackbar.
    val snackbarHostState = remember { SnackbarHostState() }

    // Each message effect is keyed on its message value, so it restarts whenever a new value
    // arrives; the effect for a message runs when that message changes.
    LaunchedEffect(uiState.value.adminActionMessage) { shopScreen3Effect(uiState, snackbarHostState, viewModel) }
    LaunchedEffect(uiState.value.iconUploadResult) { showIconUploadResult(uiState, snackbarHostState, viewModel) }
    LaunchedEffect(uiState.value.playerActionMessage) { showPlayerActionMessage(uiState, snackbarHostState, viewModel) }
    LaunchedEffect(uiState.value.roleMessage) { showRoleMessage(uiState, snackbarHostState, viewModel) }
    LaunchedEffect(uiState.value.waypointTravelMessage) { showWaypointMessage(uiState, snackbarHostState, viewModel) }
    // `showSnackbar` suspends until the snackbar goes away, and only then is the result cleared.
    // Clearing sets the key to null, which restarts the effect with nothing to show, and lets a
    // later identical message trigger again.
    LaunchedEffect(uiState.value.bulkResult) {
        uiState.value.bulkResult?.let { snackbarHostState.showSnackbar(it); viewModel.clearBulkResult() }
    }
    LaunchedEffect(uiState.value.importResult) {
        uiState.value.importResult?.let { snackbarHostState.showSnackbar(it); viewModel.clearImportResult() }
    }
    // Purchases are fetched every time the mode switches to MyItems, not only the first time.
    LaunchedEffect(selectedMode.value) { if (selectedMode.value == ShopMode.MyItems) viewModel.loadPurchases(serverSlug) }
    // Vote status loads only when the card opens; closing it loads nothing. The role and waypoint
    // effects below work the same way for their pickers.
    LaunchedEffect(showVoteCard.value) { if (showVoteCard.value) viewModel.loadVoteStatus(serverSlug) }
    LaunchedEffect(showRolePicker.value) { if (showRolePicker.value) viewModel.loadShopRoles(serverSlug) }
    LaunchedEffect(showWaypointPicker.value) { if (showWaypointPicker.value) viewModel.loadShopWaypoints(serverSlug) }

    // Read here in composition, because `LocalUriHandler.current` can't be read inside the click
    // lambdas it is passed to.
    val uriHandler = LocalUriHandler.current
    // Each `Shop*` helper returns a composable lambda, which is invoked with `()` inside its slot.
    Scaffold(
        topBar = { ShopTopAppBar(LocalDrawerOpener.current, onPacksClick, selectedMode, showAdminTools)() },
        floatingActionButton = { ShopManageFab(selectedMode, showCreateDialog)() },
        snackbarHost = { ShopSnackbar(snackbarHostState)() },
        containerColor = RefugeMidnight,
    ) { padding ->
        ShopScreenScaffoldContent(
            padding, availableModes, selectedMode, selectMode, selectedIds, showAdminTools, showBulkDialog,
            showExportDialog, showImportDialog, showIconDialog, showVoteCard, buyingItem, showRolePicker,
            showWaypointPicker, editingItem, deletingItem, uiState, viewModel, serverSlug, uriHandler, onPacksClick,
        )
    }

    // The buy dialog passes `myShop`'s `platformId` with the item id. It closes right after
    // calling `buyItem` and does not wait for the result.
    buyingItem.value?.let { item ->
        AlertDialog(
            onDismissRequest = { buyingItem.value = null },
            confirmButton = {
                Button(onClick = {
                    viewModel.buyItem(serverSlug, uiState.value.myShop?.platformId.orEmpty(), item.id)
                    buyingItem.value = null
                }) { Text("Buy") }
            },
            dismissButton = { TextButton(onClick = { buyingItem.value = null }) { Text("Cancel") } },
            title = { Text("Buy ${item.displayName.ifBlank { item.itemName }}?", color = RefugeBone) },
            text = { Text("x${item.quantity} for ${item.price} ${item.shopType}", color = RefugeAsh) },
            containerColor = RefugePanel,
        )
    }
    // One editor serves both create and edit. A null `initial` means create, otherwise the id of
    // the item being edited is used.
    if (showCreateDialog.value || editingItem.value != null) {
        val initial = editingItem.value
        // Resets both triggers, so neither the create flag nor a leftover edit target can reopen
        // the editor after a save or cancel.
        val close = { showCreateDialog.value = false; editingItem.value = null }
        // `onSave` chooses `createItem` when there is no `initial`, otherwise `updateItem` with
        // `initial.id`, then closes.
        ShopItemEditorDialog(initial, onDismiss = close) { req ->
            if (initial == null) viewModel.createItem(serverSlug, req) else viewModel.updateItem(serverSlug, initial.id, req)
            close()
        }
    }
    // Confirming is left to `DeleteItemButtonContent`, which gets `deletingItem` so it can close
    // the dialog itself.
    deletingItem.value?.let { item ->
        AlertDialog(
            onDismissRequest = { deletingItem.value = null },
            confirmButton = { DeleteItemButtonContent(viewModel, serverSlug, item, deletingItem) },
            dismissButton = { TextButton(onClick = { deletingItem.value = null }) { Text("Cancel") } },
            title = { Text("Delete ${item.displayName.ifBlank { item.itemName }}?", color = RefugeBone) },
            containerColor = RefugePanel,
        )
    }
    // `value` is remembered inside this branch, so the category text starts empty each time the
    // dialog opens.
    if (showBulkDialog.value) {
        val value = remember { mutableStateOf("") }
        // Every action sends the trimmed category text, not only "category". For example, with ids
        // {4, 9} selected and "  Tools " typed, Disable sends `[4, 9]`, "disable", "Tools".
        val run = { action: String ->
            viewModel.bulkOp(serverSlug, selectedIds.value.toList(), action, value.value.trim())
            showBulkDialog.value = false
            selectedIds.value = emptySet()
        }
        // The confirm slot only cancels; the real actions are the buttons in the body.
        AlertDialog(
            onDismissRequest = { showBulkDialog.value = false },
            confirmButton = { TextButton(onClick = { showBulkDialog.value = false }) { Text("Cancel") } },
            title = { Text("Bulk action (${selectedIds.value.size})", color = RefugeBone) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        TextButton(onClick = { run("enable") }) { Text("Enable") }
                        TextButton(onClick = { run("disable") }) { Text("Disable") }
                        // Delete is a bulk action here with no second confirmation, unlike the
                        // single-item delete dialog.
                        TextButton(onClick = { run("delete") }) { Text("Delete", color = RefugeBlood) }
                    }
                    // The category is typed freely; it is not checked against
                    // `shopCategoryOptions` here.
                    OutlinedTextField(value.value, { value.value = it }, label = { Text("Category") }, singleLine = true)
                    TextButton(onClick = { run("category") }) { Text("Set category") }
                }
            },
            containerColor = RefugePanel,
        )
    }
    // Closing, by button or by dismissal, also calls `clearExport` on the view model.
    if (showExportDialog.value) {
        val close = { showExportDialog.value = false; viewModel.clearExport() }
        AlertDialog(
            onDismissRequest = close,
            confirmButton = { TextButton(onClick = close) { Text("Close") } },
            title = { Text("Shop export", color = RefugeBone) },
            text = {
                Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                    val state = uiState.value
                    // An export error takes precedence over any JSON. "Preparing export…" shows
                    // while neither one is set.
                    when {
                        state.exportError != null -> Text(state.exportError, color = RefugeBlood)
                        // `SelectionContainer` lets the exported JSON be selected and copied out
                        // of the dialog.
                        state.exportJson != null -> SelectionContainer { Text(state.exportJson, color = RefugeBone, fontSize = 11.sp) }
                        else -> Text("Preparing export…", color = RefugeAsh)
                    }
                }
            },
            containerColor = RefugePanel,
        )
    }
    // All three fields are remembered inside the branch, so each opening starts with empty JSON,
    // "merge" mode and no parse error.
    if (showImportDialog.value) {
        val importJson = remember { mutableStateOf("") }
        val importMode = remember { mutableStateOf("merge") }
        val importParseError = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showImportDialog.value = false },
            confirmButton = { ShopScreen28(viewModel, serverSlug, importJson, importMode, showImportDialog, importParseError, uiState)() },
            dismissButton = { ShopScreen29(showImportDialog)() },
            title = { Text("Import shop JSON", color = RefugeBone) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        FilterChip(importMode.value == "merge", { importMode.value = "merge" }, { Text("Merge") })
                        FilterChip(importMode.value == "replace", { importMode.value = "replace" }, { Text("Replace") })
                    }
                    // Any edit to the JSON clears the previous parse error, so a stale message
                    // never sits under changed input.
                    OutlinedTextField(importJson.value, { importJson.value = it; importParseError.value = "" }, Modifier.heightIn(min = 120.dp), label = { Text("JSON") })
                    if (importParseError.value.isNotBlank()) Text(importParseError.value, color = RefugeBlood, fontSize = 12.sp)
                }
            },
            containerColor = RefugePanel,
        )
    }
    // Both buttons stay disabled until a non-blank item name is entered. The name is trimmed when
    // it is used.
    if (showIconDialog.value) {
        val name = remember { mutableStateOf("") }
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // `GetContent` returns null when the user backs out of the picker, and then nothing is
        // uploaded. Otherwise the upload runs in this composition's coroutine scope with the
        // current trimmed name.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) scope.launch { uploadItemIcon(viewModel, serverSlug, name.value.trim(), context, uri, showIconDialog) }
        }
        AlertDialog(
            onDismissRequest = { showIconDialog.value = false },
            confirmButton = { Button(enabled = name.value.isNotBlank(), onClick = { picker.launch("image/*") }) { Text("Upload image") } },
            dismissButton = {
                TextButton(enabled = name.value.isNotBlank(), onClick = { viewModel.deleteItemIcon(serverSlug, name.value.trim()); showIconDialog.value = false }) { Text("Reset icon") }
            },
            title = { Text("Custom item icon", color = RefugeBone) },
            text = { OutlinedTextField(name.value, { name.value = it }, label = { Text("Item name") }, singleLine = true) },
            containerColor = RefugePanel,
        )
    }
    // "Clear role" is the confirm button. Picking a role sends its slug and closes the dialog.
    if (showRolePicker.value) {
        AlertDialog(
            onDismissRequest = { showRolePicker.value = false },
            confirmButton = { TextButton(onClick = { viewModel.setShopRole(serverSlug, ""); showRolePicker.value = false }) { Text("Clear role") } },
            dismissButton = { TextButton(onClick = { showRolePicker.value = false }) { Text("Cancel") } },
            title = { Text("Economy role", color = RefugeBone) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // A role error is shown above the list rather than replacing it.
                    uiState.value.roleError?.let { Text(it, color = RefugeBlood) }
                    uiState.value.shopRoles.forEach { role ->
                        TextButton(onClick = { viewModel.setShopRole(serverSlug, role.slug); showRolePicker.value = false }) {
                            // The label falls back to the slug when it is blank. The role whose
                            // slug matches `currentShopRole` is drawn in amber.
                            Text("${role.label.ifBlank { role.slug }} · ${role.cost}", color = if (role.slug == uiState.value.currentShopRole) RefugeAmber else RefugeBone)
                        }
                    }
                }
            },
            containerColor = RefugePanel,
        )
    }
    // Travel is requested by waypoint name. The list shows only the x and z coordinates.
    if (showWaypointPicker.value) {
        AlertDialog(
            onDismissRequest = { showWaypointPicker.value = false },
            confirmButton = { ShopWaypointDialogContent(onDismiss = { showWaypointPicker.value = false }) },
            title = { Text("Travel to a waypoint", color = RefugeBone) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    uiState.value.shopWaypoints.forEach { wp ->
                        TextButton(onClick = { viewModel.travelToWaypoint(serverSlug, wp.name); showWaypointPicker.value = false }) {
                            Text("${wp.name} (${wp.x}, ${wp.z})", color = RefugeBone)
                        }
                    }
                }
            },
            containerColor = RefugePanel,
        )
    }
}

/**
 * Every field is seeded once from `initial` by `remember` without keys, so a different `initial`
 * arriving while the dialog is open doesn't refill the fields. All states go to
 * `ShopItemEditorDialogContent` for saving and to `ShopItemEditorDialogBody` for display.
 */
@Composable
private fun ShopItemEditorDialog(initial: ShopItem?, onDismiss: () -> Unit, onSave: (com.valtaro.android.data.model.ShopItemRequest) -> Unit) {
    // Turns any value into editable text, with null becoming blank. For example, a price of 250
    // gives "250".
    fun text(v: Any?) = mutableStateOf(v?.toString().orEmpty())
    val itemName = remember { text(initial?.itemName) }
    val displayName = remember { text(initial?.displayName) }
    val description = remember { text(initial?.description) }
    val price = remember { text(initial?.price) }
    // A new item defaults to quantity "1". Sort order defaults to "0", type to "coins" and enabled
    // to true.
    val quantity = remember { text(initial?.quantity ?: 1) }
    val shopType = remember { mutableStateOf(initial?.shopType ?: "coins") }
    val category = remember { text(initial?.category) }
    val enabled = remember { mutableStateOf(initial?.enabled ?: true) }
    val showAdvanced = remember { mutableStateOf(false) }
    val sku = remember { text(initial?.sku) }
    val quality = remember { text(initial?.quality) }
    val durability = remember { text(initial?.durability) }
    val magnitude = remember { text(initial?.magnitude) }
    val sortOrder = remember { text(initial?.sortOrder ?: 0) }
    val iconUrl = remember { text(initial?.icon) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ShopItemEditorDialogContent(
                onSave, itemName, sku, displayName, description, price, quantity, quality, category, iconUrl,
                sortOrder, enabled, shopType, durability, magnitude, initial,
            )()
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (initial == null) "New item" else "Edit item", color = RefugeBone) },
        text = {
            ShopItemEditorDialogBody(
                initial, itemName, displayName, description, price, quantity, shopType, category, enabled,
                showAdvanced, sku, quality, durability, magnitude, sortOrder, iconUrl,
            )
        },
        containerColor = RefugePanel,
    )
}

/**
 * Lays out a two-column grid. The header rows (panel, errors, search, category chips) each span
 * the full line via `maxLineSpan`, and the item cards fill the two columns below them.
 */
@Composable
internal fun PlayerShopGrid(
    serverSlug: String,
    uiState: ShopUiState,
    filteredItems: List<ShopItem>,
    onQueryChange: (String) -> Unit,
    onCategoryChange: (String) -> Unit,
    onBuyClick: (ShopItem) -> Unit,
    onPacksClick: () -> Unit,
    onRoleClick: () -> Unit,
    onWaypointClick: () -> Unit,
    cacheVersion: Long,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The wallet panel appears only once `myShop` is loaded.
        uiState.myShop?.let { my ->
            item(span = { GridItemSpan(maxLineSpan) }) { PlayerShopGridPanelItem(my, onPacksClick, uiState, onRoleClick, onWaypointClick)(this) }
        }
        if (uiState.playerError != null) item(span = { GridItemSpan(maxLineSpan) }) { PlayerShopGridPlayerErrorItem(uiState)(this) }
        if (uiState.roleError != null) item(span = { GridItemSpan(maxLineSpan) }) { PlayerShopGridRoleErrorItem(uiState)(this) }
        item(span = { GridItemSpan(maxLineSpan) }) { PlayerShopGridSearchItem(uiState, onQueryChange)(this) }
        item(span = { GridItemSpan(maxLineSpan) }) {
            // A null `selectedCategory` shows the "All" chip as selected.
            FilterChips(options = SHOP_CATEGORIES, selected = uiState.selectedCategory ?: "All", onSelected = onCategoryChange)
        }
        // The item content is built once per composition and then called for each index.
        val content = PlayerShopGridItemContent(filteredItems, serverSlug, cacheVersion, onBuyClick)
        // Keying by id keeps each card's state as filtering moves it. Ids must be unique within
        // `filteredItems`, or the lazy grid throws.
        items(filteredItems.size, key = { filteredItems[it].id }) { i -> content(this, i) }
    }
}

/**
 * Shows the player's name, balances and role, with buttons that hand off to packs, the role picker
 * and the waypoint picker.
 */
@Composable
internal fun PlayerShopGridPanelContent(
    my: MyShopResponse,
    onPacksClick: () -> Unit,
    uiState: ShopUiState,
    onRoleClick: () -> Unit,
    onWaypointClick: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(12.dp)) {
        // Falls back to the platform id when the player name is blank.
        Text(my.playerName.ifBlank { my.platformId }, color = RefugeBone)
        // The second currency is appended only when it is enabled. For example, 120 "Coins" plus 5
        // "Gold" reads "120 Coins · 5 Gold".
        Text(
            "${my.balance} ${my.coinName}" + if (my.secondaryCurrencyEnabled) " · ${my.goldBalance} ${my.goldName}" else "",
            color = RefugeAmber,
        )
        // The role line is hidden while no role is set.
        if (uiState.currentShopRole.isNotBlank()) Text("Role: ${uiState.currentShopRole}", color = RefugeAsh, fontSize = 12.sp)
        Row {
            TextButton(onClick = onPacksClick) { Text("Packs") }
            TextButton(onClick = onRoleClick) { Text("Role") }
            TextButton(onClick = onWaypointClick) { Text("Waypoints") }
        }
    }
}

@Composable
internal fun InlineShopMessage(text: String?, error: Boolean) {
    // A null text draws nothing. Errors use the blood colour and other messages use amber.
    if (text != null) Text(text, Modifier.padding(8.dp), color = if (error) RefugeBlood else RefugeAmber, fontSize = 12.sp)
}

/**
 * A function object that binds one item to the buy callback; invoking it calls `onBuy(item)`.
 */
internal class PlayerShopGridBuyAction(private val onBuy: (ShopItem) -> Unit, private val item: ShopItem) : () -> Unit {
    override fun invoke() = onBuy(item)
}

@Composable
internal fun PlayerShopItemCard(item: ShopItem, serverSlug: String, iconVersion: Long, onBuy: () -> Unit) {
    // The whole card is the buy target.
    Card(onClick = onBuy, shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = RefugePanel)) {
        with(PlayerShopItemCardContent(serverSlug, item, iconVersion)) { invoke() }
    }
}

@Composable
internal fun AdminShopItemCard(
    item: ShopItem,
    serverSlug: String,
    cacheVersion: Long,
    selectMode: Boolean,
    isSelected: Boolean,
    onSelect: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Unlike the player card, this card is not clickable; select, edit and delete are handled
    // inside its content.
    Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = RefugePanel)) {
        AdminShopItemCardContent(serverSlug, item, cacheVersion, selectMode, isSelected, onSelect, onEdit, onDelete)
    }
}

/**
 * A stateless bar: every flag and action comes from the caller. The bulk button appears only in
 * select mode, and the vote details only while the vote card is open.
 */
@Composable
internal fun AdminToolsBar(
    selectMode: Boolean,
    selectedCount: Int,
    onToggleSelectMode: () -> Unit,
    onOpenBulkDialog: () -> Unit,
    onExport: () -> Unit,
    onImport: () -> Unit,
    onOpenIconDialog: () -> Unit,
    onToggleVoteCard: () -> Unit,
    onOpenVoteUrl: () -> Unit,
    voteUrl: String,
    voteCardMessage: String?,
    voteStatus: VoteStatusResponse?,
    showVoteCard: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier.padding(horizontal = 8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            TextButton(onClick = onToggleSelectMode) { Text(if (selectMode) "DONE" else "SELECT", fontSize = 10.sp) }
            if (selectMode) TextButton(onClick = onOpenBulkDialog) { with(BulkButtonLabel(selectedCount)) { invoke() } }
            TextButton(onClick = onExport) { Text("EXPORT", fontSize = 10.sp) }
            TextButton(onClick = onImport) { Text("IMPORT", fontSize = 10.sp) }
            TextButton(onClick = onOpenIconDialog) { Text("ICON", fontSize = 10.sp) }
            TextButton(onClick = onToggleVoteCard) { with(VoteButtonLabel(showVoteCard)) { invoke() } }
        }
        if (showVoteCard) {
            voteCardMessage?.let { Text(it, color = RefugeBlood, fontSize = 12.sp) }
            voteStatus?.let {
                // In this `if`/`else`, the `+` belongs to the else branch, so the "Next:" part is
                // added only when voting is supported and `nextVoteUtc` is set.
                Text(
                    if (!it.supported) "Voting is not set up" else "Voted: ${if (it.voted) "yes" else "no"} · Claimed: ${if (it.claimed) "yes" else "no"}" +
                        (it.nextVoteUtc?.let { next -> " · Next: $next" } ?: ""),
                    color = RefugeAsh, fontSize = 12.sp,
                )
            }
            // The vote link button is hidden when no URL is configured.
            if (voteUrl.isNotBlank()) TextButton(onClick = onOpenVoteUrl) { Text("Open vote link") }
        }
    }
}

/**
 * A scrolling list of purchases headed by a Refresh button, which calls `onRefresh`.
 */
@Composable
internal fun ShopModeMyItemsPane(uiState: ShopUiState, onRefresh: () -> Unit) {
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        item {
            Row {
                Text("My purchases", Modifier.weight(1f).padding(top = 12.dp), color = RefugeAmber)
                TextButton(onClick = onRefresh) { Text("Refresh") }
            }
        }
        uiState.purchasesError?.let { item { InlineShopMessage(it, error = true) } }
        // "No purchases yet" shows only when there is no error, so a failed load doesn't also
        // claim the list is empty.
        if (uiState.purchases.isEmpty() && uiState.purchasesError == null) item { Text("No purchases yet", color = RefugeAsh) }
        items(uiState.purchases) { p ->
            Column {
                Text("${p.item} ×${p.quantity}", color = RefugeBone)
                Text("${p.price} ${p.currency} · ${p.status} · ${p.queuedAt}", color = RefugeAsh, fontSize = 11.sp)
                // A per-purchase error is shown under that purchase only.
                p.error?.let { Text(it, color = RefugeBlood, fontSize = 11.sp) }
            }
        }
    }
}

/**
 * Returns the menu button as a composable lambda for the app bar's navigation slot.
 */
internal fun ShopTopAppBarNavigation(openDrawer: () -> Unit): @Composable () -> Unit = {
    IconButton(onClick = openDrawer) { Icon(Icons.Filled.Menu, contentDescription = "Menu") }
}
