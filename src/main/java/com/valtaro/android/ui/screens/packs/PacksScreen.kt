package com.valtaro.android.ui.screens.packs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.Pack
import com.valtaro.android.data.model.PackItem
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugePanel
import kotlinx.serialization.json.Json

/** Item lists of packs are stored as JSON text in [Pack.itemsJson]. */
internal val packJson = Json { ignoreUnknownKeys = true; encodeDefaults = false }

/** 3725 seconds reads "1h 2m"; under a minute reads in seconds. */
internal fun formatDuration(seconds: Int): String = when {
    seconds >= 86_400 -> "${seconds / 86_400}d ${seconds % 86_400 / 3600}h"
    seconds >= 3600 -> "${seconds / 3600}h ${seconds % 3600 / 60}m"
    seconds >= 60 -> "${seconds / 60}m"
    else -> "${seconds}s"
}

@Composable
internal fun RowScope.PackEditorDialogButtonLabel() = Text("Save pack")

/**
 * Packs of a server. [showEsp] is the admin view: every pack, the editor, delete, give-to-player
 * and redemption history; otherwise the player claims packs for the signed-in identity.
 */
@Composable
fun PacksScreen(serverSlug: String, showEsp: Boolean, onBack: () -> Unit, viewModel: PacksViewModel = hiltViewModel()) {
    val s by viewModel.uiState.collectAsState()
    LaunchedEffect(serverSlug, showEsp) { viewModel.loadPacks(serverSlug, showEsp) }
    val editing = remember { mutableStateOf<Pack?>(null) }
    val giving = remember { mutableStateOf<Pack?>(null) }
    val deleting = remember { mutableStateOf<Pack?>(null) }

    ScreenScaffold(
        if (showEsp) "Packs admin" else "Packs",
        serverSlug,
        onBack,
        actions = { if (showEsp) TextButton(onClick = { editing.value = Pack() }) { Text("+ Pack") } },
    ) {
        Column(Modifier.fillMaxSize()) {
            s.notice?.let { Text(it, Modifier.fillMaxWidth().padding(10.dp), color = RefugeAmber, fontSize = 12.sp) }
            s.error?.let { Text(it, Modifier.fillMaxWidth().padding(10.dp), color = RefugeBlood, fontSize = 12.sp) }
            if (s.loading) Text("Loading packs…", Modifier.padding(10.dp), color = RefugeAsh)
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items(s.packs, key = { it.id }) { pack ->
                    Surface(Modifier.fillMaxWidth().padding(horizontal = 10.dp), color = RefugePanel) { Column {
                        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.size(44.dp)) { PackCardIcon(pack) }
                            Column(Modifier.weight(1f).padding(start = 8.dp)) {
                                Text(pack.name, color = RefugeBone)
                                Text("${pack.price} coins · ${pack.costGold} gold · cooldown ${formatDuration(pack.cooldownSeconds)} · claimed ${s.redemptions[pack.id.toString()] ?: 0}", color = RefugeAsh, fontSize = 11.sp)
                                if (pack.description.isNotBlank()) Text(pack.description, color = RefugeAsh, fontSize = 11.sp)
                            }
                        }
                        Row(Modifier.padding(start = 10.dp, bottom = 6.dp)) {
                            Button(enabled = s.busyAction == null, onClick = {
                                if (showEsp) giving.value = pack else viewModel.claimPack(serverSlug, pack, s.currentPlatformId, s.currentPlayerName.ifBlank { null })
                            }) { PackDeliveryButtonLabel(showEsp) }
                            if (showEsp) {
                                TextButton(onClick = { editing.value = pack }) { Text("Edit") }
                                TextButton(onClick = { viewModel.loadRedemptions(serverSlug, pack) }) { Text("History") }
                                TextButton(onClick = { deleting.value = pack }) { Text("Delete", color = RefugeBlood) }
                            }
                        }
                    } }
                }
            }
        }
    }
    editing.value?.let { pack ->
        PackEditorDialog(pack, s, onSearch = { viewModel.searchCatalog(serverSlug, it) }, onDismiss = { editing.value = null }) { req ->
            if (pack.id == 0) viewModel.createPack(serverSlug, req) else viewModel.updatePack(serverSlug, pack.id, req)
            editing.value = null
        }
    }
    giving.value?.let { pack ->
        val player = remember { mutableStateOf("") }
        val name = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { giving.value = null },
            confirmButton = { Button(enabled = player.value.isNotBlank(), onClick = { viewModel.givePack(serverSlug, pack, player.value, name.value.trim().ifBlank { null }); giving.value = null }) { Text("Give") } },
            dismissButton = { TextButton(onClick = { giving.value = null }) { Text("Cancel") } },
            title = { Text("Give ${pack.name}", color = RefugeBone) },
            text = { Column {
                OutlinedTextField(player.value, { player.value = it }, label = { Text("Platform ID") }, singleLine = true)
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Player name") }, singleLine = true)
            } },
            containerColor = RefugePanel,
        )
    }
    deleting.value?.let { pack ->
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            confirmButton = { Button(onClick = { viewModel.deletePack(serverSlug, pack); deleting.value = null }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { deleting.value = null }) { Text("Cancel") } },
            title = { Text("Delete ${pack.name}?", color = RefugeBone) },
            containerColor = RefugePanel,
        )
    }
    if (s.selectedPackId != null) {
        AlertDialog(
            onDismissRequest = { viewModel.closeHistory() },
            confirmButton = { TextButton(onClick = { viewModel.closeHistory() }) { Text("Close") } },
            title = { Text("Redemptions", color = RefugeBone) },
            text = { Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                if (s.historyLoading) Text("Loading…", color = RefugeAsh)
                s.historyError?.let { Text(it, color = RefugeBlood) }
                if (!s.historyLoading && s.historyError == null && s.history.isEmpty()) Text("No redemptions yet", color = RefugeAsh)
                s.history.forEach { Text("${it.playerName.ifBlank { it.platformId }} · ${it.pricePaid} · ${it.source} · ${it.atUtc}", color = RefugeBone, fontSize = 12.sp) }
            } },
            containerColor = RefugePanel,
        )
    }
}

@Composable
private fun PackEditorDialog(initial: Pack, s: PacksUiState, onSearch: (String) -> Unit, onDismiss: () -> Unit, onSave: (com.valtaro.android.data.model.PackRequest) -> Unit) {
    fun text(v: Any) = mutableStateOf(v.toString())
    val name = remember { text(initial.name) }
    val packItems = remember { mutableStateOf(runCatching { packJson.decodeFromString<List<PackItem>>(initial.itemsJson) }.getOrDefault(emptyList())) }
    val expires = remember { text(initial.expiresAtUtc.orEmpty()) }
    val description = remember { text(initial.description) }
    val price = remember { text(initial.price) }
    val gold = remember { text(initial.costGold) }
    val cooldown = remember { text(if (initial.cooldownSeconds % 3600 == 0) initial.cooldownSeconds / 3600 else initial.cooldownSeconds / 3600.0) }
    val maxPerPlayer = remember { text(initial.maxPerPlayer) }
    val enabled = remember { mutableStateOf(initial.enabled) }
    val sortOrder = remember { text(initial.sortOrder) }
    val tier = remember { text(initial.requiredDonorTier) }
    val icon = remember { text(initial.icon) }
    val color = remember { text(initial.color) }
    val announce = remember { mutableStateOf(initial.announceRedemption) }
    val newDays = remember { text(initial.newBannerDays) }
    val autoFirstJoin = remember { mutableStateOf(initial.autoRedeemOnFirstJoin) }
    val broadcast = remember { text(initial.customBroadcast) }
    val broadcastMinutes = remember { text(initial.broadcastIntervalMinutes) }
    val showInShop = remember { mutableStateOf(initial.showInShop) }
    val shopOnly = remember { mutableStateOf(initial.shopOnly) }
    val validation = remember { mutableStateOf<String?>(null) }
    val query = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            PackEditorSaveButton(
                name, packItems, expires, description, price, gold, cooldown, maxPerPlayer, enabled, sortOrder, tier,
                icon, color, announce, newDays, autoFirstJoin, broadcast, broadcastMinutes, showInShop, shopOnly, validation, onSave,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (initial.id == 0) "New pack" else "Edit pack", color = RefugeBone) },
        text = { Column(Modifier.heightIn(max = 520.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            validation.value?.let { Text(it, color = RefugeBlood, fontSize = 12.sp) }
            Field("Name", name); Field("Description", description); Field("Price (coins)", price); Field("Gold", gold)
            Field("Cooldown (hours)", cooldown); Field("Max per player", maxPerPlayer); Field("Sort order", sortOrder)
            Field("Donor tier", tier); Field("Icon", icon); Field("Color", color); Field("New banner days", newDays)
            Field("Broadcast", broadcast); Field("Broadcast every (minutes)", broadcastMinutes); Field("Expires (ISO UTC)", expires)
            Toggle("Enabled", enabled); Toggle("Announce redemption", announce); Toggle("Auto-claim on first join", autoFirstJoin)
            Toggle("Show in shop", showInShop); Toggle("Shop only", shopOnly)
            Text("Items", color = RefugeAmber)
            packItems.value.forEachIndexed { i, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(item.itemName, Modifier.weight(1f), color = RefugeBone, fontSize = 12.sp)
                    OutlinedTextField(item.quantity.toString(), { q -> packItems.value = packItems.value.toMutableList().also { it[i] = item.copy(quantity = q.filter(Char::isDigit).toIntOrNull() ?: 0) } }, Modifier.weight(0.6f), label = { Text("Qty") }, singleLine = true)
                    TextButton(onClick = { packItems.value = packItems.value.filterIndexed { j, _ -> j != i } }) { Text("✕") }
                }
            }
            OutlinedTextField(query.value, { query.value = it; onSearch(it) }, label = { Text("Search items") }, singleLine = true)
            if (s.searching) Text("Searching…", color = RefugeAsh, fontSize = 11.sp)
            s.catalog.take(30).forEach { entry ->
                Text(
                    entry.displayName.ifBlank { entry.itemName },
                    Modifier.fillMaxWidth().clickable { packItems.value = packItems.value + PackItem(entry.itemName) }.padding(4.dp),
                    color = RefugeAsh, fontSize = 12.sp,
                )
            }
        } },
        containerColor = RefugePanel,
    )
}

@Composable
private fun Field(label: String, state: MutableState<String>) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true)

@Composable
private fun Toggle(label: String, state: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Switch(checked = state.value, onCheckedChange = { state.value = it })
        Text(label, Modifier.padding(start = 8.dp), color = RefugeBone)
    }
}
