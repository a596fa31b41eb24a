package com.valtaro.android.ui.screens.lua

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.LuaCatalogEntry
import com.valtaro.android.data.model.LuaPlugin
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

/**
 * Tenant Lua plugins: the installed list (tab 0) and the Plugin Hub catalog (tab 1).
 */
@Composable
fun LuaMarketplaceScreen(
    tenantSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: LuaViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    LaunchedEffect(tenantSlug) { viewModel.load(tenantSlug) }
    ScreenScaffold(
        title = "LUA PLUGINS",
        subtitle = if (state.canManage) "Manage plugins" else "Read only",
        onNavigateBack = onNavigateBack,
        actions = {
            TextButton(onClick = { viewModel.refreshCatalog(tenantSlug) }) { Text("REFRESH HUB") }
        },
    ) {
        Column(Modifier.fillMaxSize()) {
            TabRow(selectedTabIndex = state.tab, containerColor = refugePanel, contentColor = refugeAmber) {
                Tab(selected = state.tab == 0, onClick = { viewModel.selectTab(0) }, text = { Text("INSTALLED") })
                Tab(selected = state.tab == 1, onClick = { viewModel.selectTab(1) }, text = { Text("PLUGIN HUB") })
            }
            if (state.loading || state.catalogLoading || state.mutating != null) {
                LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
            }
            state.message?.let { LuaMessage(it, state.messageIsError) }
            state.roleError?.let { LuaMessage(it, true) }
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (state.tab == 0) {
                    state.installedError?.let { item { LuaMessage(it, true) } }
                    items(state.installed, key = { it.slug }) { plugin ->
                        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                            InstalledPluginRow(plugin, state, viewModel, tenantSlug)
                        }
                    }
                } else {
                    state.catalogError?.let { message -> item { with(CatalogWarningItem(message)) { invoke() } } }
                    items(state.catalog.size) { i ->
                        with(CatalogListItemLambda(state.catalog, state, {}, viewModel, tenantSlug)) { invoke(i) }
                    }
                }
            }
        }
    }
}

@Composable
internal fun LuaMessage(text: String, isError: Boolean) {
    Text(text, modifier = Modifier.padding(12.dp), color = if (isError) androidx.compose.ui.graphics.Color(0xFFE57373) else refugeAmber)
}

@Composable
private fun InstalledPluginRow(plugin: LuaPlugin, state: LuaState, vm: LuaViewModel, tenant: String) {
    Column(Modifier.padding(12.dp)) {
        Text(plugin.displayName.ifBlank { plugin.slug })
        if (state.canManage) {
            Row {
                TextButton(onClick = PluginToggleAction(vm, tenant, plugin)) { with(PluginToggleLabel(plugin)) { invoke() } }
                TextButton(onClick = PluginDeleteAction({ vm.uninstall(tenant, it) }, plugin)) { Text("UNINSTALL") }
            }
        }
    }
}

@Composable
internal fun CatalogEntryCard(
    entry: LuaCatalogEntry,
    state: LuaState,
    plugin: LuaPlugin?,
    onDetail: (String) -> Unit,
    vm: LuaViewModel,
    tenant: String,
) {
    Column(Modifier.padding(12.dp)) {
        Text(entry.name.ifBlank { entry.id })
        if (entry.description.isNotBlank()) Text(entry.description)
        if (state.canManage) {
            TextButton(onClick = InstallAction(vm, tenant, entry)) { with(PluginActionLabel(plugin)) { invoke() } }
        }
    }
}
