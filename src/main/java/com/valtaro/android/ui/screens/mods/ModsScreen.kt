/*
 * Shows a server's mods in two tabs, installed and marketplace, over ModsViewModel state.
 * ModsScreen loads on entry and owns the selected tab plus two pending choices: a marketplace item
 * to install and an installed mod to remove. It passes all three to ModsScreenScaffoldContent.
 * Setting either pending value opens its dialog, and confirming or cancelling clears it. Zip
 * uploads go through the system document picker, and a picked Uri goes to installZip, while a
 * cancelled pick returns null and does nothing. The tab composables hold no state and report
 * actions through callbacks.
 */
package com.valtaro.android.ui.screens.mods

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.BlueprintInstallProgress
import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.RefugeCardSimple

/**
 * Server mods: installed library (tab 0), marketplace (tab 1) and the active protected operation.
 */
@Composable
fun ModsScreen(
    tenantSlug: String,
    serverSlug: String,
    onBack: () -> Unit,
    viewModel: ModsViewModel = hiltViewModel(),
) {
    // Kept as a State rather than unwrapped, so helpers that read state.value see the latest
    // value.
    val state = viewModel.state.collectAsState()
    // Reloads whenever tenant or server changes. The top bar's refresh calls the same load with
    // refresh = true.
    LaunchedEffect(tenantSlug, serverSlug) { viewModel.load(tenantSlug, serverSlug) }
    val zipPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.installZip(it) }
    }
    val tab = remember { mutableIntStateOf(0) }
    // Holds a marketplace item paired with an installed mod; the second element may be null.
    val pendingInstall = remember { mutableStateOf<Pair<ServerModMarketItem, InstalledServerMod?>?>(null) }
    val pendingRemove = remember { mutableStateOf<InstalledServerMod?>(null) }
    // ModsScreenScaffoldContent returns a content lambda, which is invoked here directly with zero
    // padding.
    ModsScreenScaffoldContent(onBack, state, viewModel, tenantSlug, serverSlug, zipPicker, tab, pendingInstall, pendingRemove)(PaddingValues(0.dp))
    pendingInstall.value?.let { (item, installed) ->
        AlertDialog(
            onDismissRequest = { pendingInstall.value = null },
            title = { Text(item.displayName.ifBlank { item.id }) },
            text = { Text(item.summary.orEmpty()) },
            confirmButton = { InstallButton(viewModel, item, installed, pendingInstall)() },
            dismissButton = { TextButton(onClick = { pendingInstall.value = null }) { Text("Cancel") } },
        )
    }
    // Confirming calls remove and then clears the pending mod, which closes the dialog.
    pendingRemove.value?.let { mod ->
        ConfirmDialog(
            title = mod.displayName.ifBlank { mod.folder },
            message = "Remove this mod from the server? The change runs under a protected lock.",
            confirmLabel = "Remove mod",
            onConfirm = { viewModel.remove(mod); pendingRemove.value = null },
            onDismiss = { pendingRemove.value = null },
        )
    }
}

@Composable
internal fun RowScope.modsTopBarActions(
    viewModel: ModsViewModel,
    tenantSlug: String,
    serverSlug: String,
    state: State<ModsState>,
) {
    // Disabled while state.refreshing is true, so taps during a refresh do nothing.
    TextButton(onClick = { viewModel.load(tenantSlug, serverSlug, refresh = true) }, enabled = !state.value.refreshing) {
        Text("REFRESH")
    }
}

@Composable
internal fun ModsTabs(tab: Int, state: ModsState, onSelect: (Int) -> Unit = {}) {
    // The installed count reads 0 until the inventory loads.
    Tab(selected = tab == 0, onClick = { onSelect(0) }, text = { Text("INSTALLED (${state.inventory?.mods?.size ?: 0})") })
    Tab(selected = tab == 1, onClick = { onSelect(1) }, text = { Text("MARKETPLACE") })
}

@Composable
internal fun OperationCard(op: BlueprintInstallProgress, onCancel: () -> Unit) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
        // Shows the modset name, or the operation kind when that is blank, followed by state and
        // stage.
        Text("${op.modsetName.ifBlank { op.operationKind }}: ${op.state} ${op.stage}")
        TextButton(onClick = onCancel) { Text("CANCEL") }
    }
}

@Composable
internal fun InstalledTab(
    state: ModsState,
    onLoadDetail: (String) -> Unit,
    onInstall: (InstalledServerMod) -> Unit,
    onRemove: (InstalledServerMod) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        state.notice?.let { Text(it, Modifier.padding(12.dp)) }
        LazyColumn(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by folder, so folders must be unique, because LazyColumn rejects
            // duplicate keys.
            items(state.inventory?.mods.orEmpty(), key = { it.folder }) { mod ->
                RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                    Text(mod.displayName.ifBlank { mod.folder })
                    Text(mod.version)
                    Row {
                        // Each button appears only when the mod allows it. Update goes through the
                        // install callback.
                        if (mod.canUpdate) TextButton(onClick = { onInstall(mod) }) { Text("UPDATE") }
                        if (mod.canRemove) TextButton(onClick = { onRemove(mod) }) { Text("REMOVE") }
                    }
                }
            }
        }
    }
}

@Composable
internal fun MarketplaceTab(
    state: ModsState,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onLoadDetail: (String) -> Unit,
    onSelectProvider: (String) -> Unit,
    onSelectSide: (String) -> Unit,
    onPickZip: () -> Unit,
    onOpenMod: (ServerModMarketItem) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        state.notice?.let { Text(it, Modifier.padding(12.dp)) }
        Row(Modifier.padding(horizontal = 12.dp)) {
            OutlinedTextField(value = state.query, onValueChange = onQueryChange, label = { Text("Search mods") }, modifier = Modifier.weight(1f))
            TextButton(onClick = onSearch) { Text("SEARCH") }
        }
        Row(Modifier.padding(horizontal = 12.dp)) {
            TextButton(onClick = onPickZip) { Text("UPLOAD ZIP") }
        }
        // The filter choices are the providers and sides of the listed mods, plus the chosen ones.
        Row(Modifier.padding(horizontal = 12.dp).horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Choices come from the currently listed results, so the chips change as the results
            // change.
            MarketFilterChips("All providers", state.market?.items.orEmpty().map { it.provider }, state.provider, onSelectProvider)
            MarketFilterChips("All sides", state.market?.items.orEmpty().map { it.side }, state.side, onSelectSide)
        }
        state.selectedDetail?.let { detail ->
            Text("${detail.displayName}: ${detail.sources.size} sources", Modifier.padding(12.dp))
        }
        LazyColumn(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keyed by item id, which must be unique within the results.
            items(state.market?.items.orEmpty(), key = { it.id }) { item ->
                RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                    Text(item.displayName.ifBlank { item.id })
                    Row {
                        TextButton(onClick = { onLoadDetail(item.id) }) { Text("DETAILS") }
                        // Both labels call onOpenMod; only the text depends on installable.
                        TextButton(onClick = { onOpenMod(item) }) { Text(if (item.installable) "INSTALL" else "PREPARE") }
                    }
                }
            }
        }
    }
}

/**
 * The empty string is the All option and always comes first. Blank values are dropped, and the
 * selected value is added so its chip survives new results. Example: values a, b, a with c
 * selected gives All, a, b, c.
 */
@Composable
private fun MarketFilterChips(all: String, values: List<String>, selected: String, onSelect: (String) -> Unit) {
    (listOf("") + (values + selected).filter { it.isNotBlank() }.distinct()).forEach { value ->
        FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(value.ifBlank { all }) })
    }
}
