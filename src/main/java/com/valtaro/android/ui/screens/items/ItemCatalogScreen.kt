/*
 * Renders a server's item catalog: it lists entries from ItemCatalogViewModel, filters them by
 * text and kind, shows details for one entry and sends a request to give it to a player.
 * ItemCatalogScreen reads the view model state, calls load when the slug changes and on retry or
 * pull-to-refresh, and passes query and kind changes back to the view model with the same server
 * slug. Two local state values drive the dialogs. Tapping a card sets selectedItem, and that
 * dialog's Give button swaps it for giveItem. A view model message closes the give dialog and
 * appears in the snackbar, and then clearNotice is called. Item icons load from the API icon
 * endpoint and fall back to two-letter initials.
 */
package com.valtaro.android.ui.screens.items

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.ItemEntry
import com.valtaro.android.data.model.kind
import com.valtaro.android.network.ApiClient
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.SearchBar
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel

/**
 * Screen entry point: it keeps the view model as the single source of list, filter and busy state,
 * and holds only the two dialog selections and the snackbar host locally, so they survive
 * recomposition but not leaving the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemCatalogScreen(serverSlug: String, onNavigateBack: () -> Unit, viewModel: ItemCatalogViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var selectedItem by remember { mutableStateOf<ItemEntry?>(null) }
    var giveItem by remember { mutableStateOf<ItemEntry?>(null) }
    val snackbar = remember { SnackbarHostState() }
    // Keyed on serverSlug, so opening the screen for another server reloads, while recompositions
    // for the same slug do not.
    LaunchedEffect(serverSlug) { viewModel.load(serverSlug) }
    // The effect runs each time message changes. Calling clearNotice after showSnackbar, which
    // suspends until the snackbar goes away, resets the key to null so a later identical message
    // fires again. giveItem is cleared first so the dialog closes at once, not after the snackbar
    // ends.
    LaunchedEffect(state.message) {
        state.message?.let {
            giveItem = null
            snackbar.showSnackbar(it)
            viewModel.clearNotice()
        }
    }
    // With entries listed, errors only go to the snackbar; the give dialog stays open so the entries
    // can be corrected and resent. An empty list keeps the error for the full-screen error state.
    LaunchedEffect(state.error) {
        state.error?.takeIf { state.items.isNotEmpty() }?.let {
            snackbar.showSnackbar(it)
            viewModel.clearNotice()
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(title = {
                Column {
                    Text("Items")
                    // Adds the player label only when one exists, e.g. label "p1" gives " · p1"
                    // and null gives an empty suffix.
                    val suffix = state.inventoryPlayerLabel?.let { " · $it" }.orEmpty()
                    val scope = if (state.hasInventoryContext) "Inventory scope" else "Creative-mode catalog"
                    Text(
                        "${state.items.size} matching entries · $scope$suffix",
                        style = MaterialTheme.typography.labelSmall,
                        color = RefugeAsh,
                    )
                }
            }, navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } }, actions = {
                IconButton(
                    enabled = !state.isLoading,
                    onClick = { viewModel.refresh(serverSlug) },
                ) { Icon(Icons.Filled.Refresh, "Refresh") }
            }, colors = TopAppBarDefaults.topAppBarColors(containerColor = RefugePanel, titleContentColor = RefugeBone))
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = RefugeMidnight,
    ) { padding ->
        when {
            // Branch order matters: the spinner and the error page replace the screen only while
            // there are no items, so a reload or an error with a list already shown keeps the list
            // visible.
            state.isLoading && state.items.isEmpty() -> LoadingState("Loading item catalog…", Modifier.padding(padding))
            // The elvis fallback is needed because state is a delegated property, so the null
            // check on this line does not smart-cast state.error to String.
            state.error != null && state.items.isEmpty() -> Box(Modifier.padding(padding)) { ErrorState(
                state.error ?: "Failed to load item catalog",
                { viewModel.load(serverSlug) },
            ) }
            else -> Column(Modifier.fillMaxSize().padding(padding)) {
                // Each keystroke goes to the view model with the slug, and the view model produces
                // the filtered list in state.items.
                SearchBar(state.query, { viewModel.setQuery(serverSlug, it) }, "Search game or internal name…")
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                ) {
                    // A null kind stands for "All". A chip shows as selected when state.kind
                    // equals its value, so exactly one of the three is highlighted for null,
                    // "item" or "block".
                    for ((kind, label) in listOf<Pair<String?, String>>(null to "All", "item" to "Items", "block" to "Blocks")) {
                        FilterChip(
                            selected = state.kind == kind,
                            onClick = { viewModel.setKind(serverSlug, kind) },
                            label = { Text(label) },
                        )
                    }
                }
                // When filters match nothing, the empty state has no pull-to-refresh, and only the
                // top bar refresh button remains.
                if (state.items.isEmpty()) {
                    EmptyState(Icons.Filled.Inventory2, "No matching items", "Try another internal or display name.")
                } else {
                    // Pull-to-refresh calls load with true, while the top bar button calls
                    // refresh; both use the current slug.
                    PullToRefreshBox(
                        isRefreshing = state.isRefreshing,
                        onRefresh = { viewModel.load(serverSlug, true) },
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        LazyColumn(Modifier.fillMaxSize()) {
                            // The tapped entry is stored, not its index, so the details dialog
                            // keeps showing it even if the list changes underneath.
                            items(state.items) { entry -> ItemCard(entry, serverSlug) { selectedItem = entry } }
                        }
                    }
                }
            }
        }
    }
    // Give clears selectedItem and sets giveItem in the same callback, so the details dialog is
    // replaced by the give dialog and the two never show together.
    selectedItem?.let { item -> ItemDetailsDialog(item, serverSlug, { selectedItem = null }) { selectedItem = null; giveItem = item } }
    // busy is true while the view model reports any busyAction, which disables the dialog's
    // buttons and dismissal until the request finishes.
    giveItem?.let { item ->
        GiveItemDialog(
            item = item,
            busy = state.busyAction != null,
            // The dialog stays open while a give request is in flight.
            onDismiss = { if (state.busyAction == null) giveItem = null },
            onConfirm = { player, qty, quality, magnitude -> viewModel.giveItem(serverSlug, player, item, qty, quality, magnitude) },
        )
    }
}

/**
 * One catalog row: an icon, the display name (falling back to the internal name), the internal
 * name, the kind and the stack size. A tap on any part of the card calls onClick.
 */
@Composable
private fun ItemCard(entry: ItemEntry, serverSlug: String, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick), RoundedCornerShape(11.dp), CardDefaults.cardColors(RefugePanel), border = BorderStroke(1.dp, RefugeFog)) {
        Column(Modifier.fillMaxWidth().padding(10.dp), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            ItemIcon(entry, serverSlug, Modifier.size(86.dp).align(Alignment.CenterHorizontally))
            // A null or blank displayName falls back to itemName, the same rule used for the icon
            // initials and the dialog titles.
            Text(
                entry.displayName?.takeIf(String::isNotBlank) ?: entry.itemName,
                color = RefugeBone,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(entry.itemName, color = RefugeAsh, fontSize = 9.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(entry.kind, color = RefugeAmber, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                Text("Stack ${entry.stackSize}", color = RefugeAsh, fontSize = 9.sp)
            }
        }
    }
}

/**
 * Builds the icon URL from the entry and draws it, or shows initials when the entry has no icon or
 * the image failed to load.
 */
@Composable
private fun ItemIcon(entry: ItemEntry, serverSlug: String, modifier: Modifier = Modifier) {
    // A null or blank icon key falls back to itemName as the path segment.
    val icon = entry.icon?.takeIf { it.isNotBlank() } ?: entry.itemName
    val tint = entry.tint?.takeIf { it.isNotBlank() }
    // The tint is URL-encoded into a query string only when it is non-blank, e.g. tint "#ff0000"
    // gives "?tint=%23ff0000", and a missing tint gives no query at all.
    val tintQuery = tint?.let { "?tint=${Uri.encode(it)}" }.orEmpty()
    // For slug "alpha" and icon "wood_log" with no tint, the URL is baseUrl followed by
    // "s/alpha/items/icon/wood_log". The icon key is encoded so spaces or slashes stay inside one
    // path segment.
    val url = "${ApiClient.baseUrl}s/$serverSlug/items/icon/${Uri.encode(icon)}$tintQuery"
    // The failure flag is remembered per itemName, so a reused list slot showing another entry
    // tries its image again instead of inheriting an earlier failure.
    var failed by remember(entry.itemName) { mutableStateOf(false) }
    Surface(modifier, RoundedCornerShape(9.dp), RefugeMidnight.copy(alpha = 0.55f)) {
        Box(contentAlignment = Alignment.Center) {
            // Initials come from the first two characters of the shown name, upper-cased, e.g.
            // "Iron Sword" gives "IR", and a one-character name gives just that character.
            if (failed || !entry.hasIcon) {
                Text((entry.displayName?.takeIf(String::isNotBlank) ?: entry.itemName).take(2).uppercase(), color = RefugeAmber, fontWeight = FontWeight.Black)
            } else {
                AsyncImage(
                    model = url,
                    contentDescription = entry.displayName?.takeIf(String::isNotBlank) ?: entry.itemName,
                    modifier = Modifier.fillMaxSize().padding(5.dp),
                    contentScale = ContentScale.Fit,
                    onError = { failed = true },
                )
            }
        }
    }
}

/**
 * Read-only details for one entry, in a scrolling body capped at 480dp so long descriptions do not
 * push the buttons off screen.
 */
@Composable
private fun ItemDetailsDialog(item: ItemEntry, serverSlug: String, onDismiss: () -> Unit, onGive: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(item.displayName?.takeIf(String::isNotBlank) ?: item.itemName, color = RefugeBone) },
        text = {
            Column(
                Modifier.fillMaxWidth().heightIn(max = 480.dp).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ItemIcon(item, serverSlug, Modifier.size(132.dp))
                DetailRow("Internal name", item.itemName)
                DetailRow("Type", item.kind)
                DetailRow("Stack size", item.stackSize.toString())
                // hasQuality decides both this label and whether GiveItemDialog shows and requires
                // a quality field.
                DetailRow("Quality", if (item.hasQuality) "Supported" else "Not used")
                // Tint and description rows appear only when they are non-blank.
                item.tint?.takeIf(String::isNotBlank)?.let { DetailRow("Tint", it) }
                item.description?.takeIf(String::isNotBlank)?.let {
                    Text(it, color = RefugeAsh, fontSize = 11.sp, modifier = Modifier.fillMaxWidth())
                }
            }
        },
        confirmButton = {
            Button(
                onClick = onGive,
                colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight),
            ) { Text("Give") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        containerColor = RefugePanel,
    )
}

@Composable
private fun DetailRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = RefugeAsh, fontSize = 10.sp)
        Text(value, color = RefugeBone, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The field state is remembered without keys, so it lasts while the dialog is in composition.
 * Setting giveItem to null removes the dialog, and the next open starts from defaults again.
 */
@Composable
private fun GiveItemDialog(
    item: ItemEntry,
    busy: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String, Int, Int?, Int?) -> Unit,
) {
    var player by remember { mutableStateOf("") }
    var quantity by remember { mutableStateOf("1") }
    // Quality starts at "1" for items that use it. Otherwise it stays blank, so it parses to null
    // and is sent as null.
    var quality by remember { mutableStateOf(if (item.hasQuality) "1" else "") }
    var magnitude by remember { mutableStateOf("") }
    // toIntOrNull returns null for an empty field, which marks quantity or quality as missing and
    // magnitude as "use default".
    val parsedQuantity = quantity.toIntOrNull()
    val parsedQuality = quality.toIntOrNull()
    val parsedMagnitude = magnitude.toIntOrNull()
    // Give Item is enabled only when not busy, the trimmed player ID is non-blank, quantity parses
    // to a value above 0 ("0" or "000" keep it disabled), and quality parses when the item uses
    // quality. The player ID is trimmed before it is sent.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Give ${item.displayName?.takeIf(String::isNotBlank) ?: item.itemName}", color = RefugeBone) },
        text = {
            Column(
                Modifier.fillMaxWidth().heightIn(max = 500.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    "This queues the item for delivery to the selected player on the live server.",
                    color = RefugeAsh,
                    fontSize = 11.sp,
                )
                OutlinedTextField(player, { player = it }, label = { Text("Steam or platform ID") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(
                    quantity,
                    { quantity = it.filter(Char::isDigit).take(5) },
                    label = { Text("Quantity") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                if (item.hasQuality) {
                    OutlinedTextField(
                        quality,
                        { quality = it.filter(Char::isDigit).take(2) },
                        label = { Text("Quality") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        supportingText = { Text("Item quality level") },
                    )
                }
                OutlinedTextField(
                    magnitude,
                    { magnitude = it.filter(Char::isDigit).take(6) },
                    label = { Text("Magnitude (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    supportingText = { Text("Leave blank for the default") },
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onConfirm(player.trim(), parsedQuantity ?: 1, parsedQuality, parsedMagnitude) },
                enabled = !busy && player.trim().isNotBlank() && parsedQuantity != null && parsedQuantity > 0 && (!item.hasQuality || parsedQuality != null),
                colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight),
            ) { Text(if (busy) "Sending…" else "Give Item") }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !busy) { Text("Cancel") } },
        containerColor = RefugePanel,
    )
}
