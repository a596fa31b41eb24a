/*
 * Screen for a tenant's Lua plugins, switching between an installed list and a hub catalog by the
 * view model's tab index. All data and actions go through LuaViewModel. The screen loads on
 * tenantSlug, reads a single LuaState, and calls back for tab changes, installs, toggles, edits
 * and saves. Manage-only buttons appear only when state.canManage is true. The source and settings
 * dialogs open from state (sourceView, settingsView) and close through dismissDialogs. The create
 * dialog is driven by a local flag.
 */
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.valtaro.android.data.model.LuaPluginSettings
import com.valtaro.android.data.model.LuaPluginSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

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
    // The flag is held locally with remember rather than in LuaState, so it resets when the screen
    // leaves composition.
    var showCreate by remember { mutableStateOf(false) }
    // Loading is keyed on tenantSlug, so it runs on first composition and again only when the
    // tenant changes.
    LaunchedEffect(tenantSlug) { viewModel.load(tenantSlug) }
    ScreenScaffold(
        title = "LUA PLUGINS",
        subtitle = if (state.canManage) "Manage plugins" else "Read only",
        onNavigateBack = onNavigateBack,
        actions = {
            TextButton(onClick = { viewModel.refreshCatalog(tenantSlug) }) { Text("REFRESH HUB") }
            if (state.canManage) TextButton(onClick = { showCreate = true }) { Text("NEW PLUGIN") }
        },
    ) {
        Column(Modifier.fillMaxSize()) {
            TabRow(selectedTabIndex = state.tab, containerColor = refugePanel, contentColor = refugeAmber) {
                Tab(selected = state.tab == 0, onClick = { viewModel.selectTab(0) }, text = { Text("INSTALLED") })
                Tab(selected = state.tab == 1, onClick = { viewModel.selectTab(1) }, text = { Text("PLUGIN HUB") })
            }
            // One bar covers three busy states: the list load, the catalog load, and any mutation
            // in flight (mutating non-null).
            if (state.loading || state.catalogLoading || state.mutating != null) {
                LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
            }
            state.message?.let { LuaMessage(it, state.messageIsError) }
            // A role error shows under the general message and is always drawn in the error
            // colour.
            state.roleError?.let { LuaMessage(it, true) }
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Tab 0 shows the installed list. Any other tab value shows the catalog.
                if (state.tab == 0) {
                    state.installedError?.let { item { LuaMessage(it, true) } }
                    // Rows are keyed by slug, so slugs must be unique within the list, because
                    // LazyColumn rejects repeated keys.
                    items(state.installed, key = { it.slug }) { plugin ->
                        RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
                            InstalledPluginRow(plugin, state, viewModel, tenantSlug)
                        }
                    }
                } else {
                    // The catalog error heads the list as its own item, and the entries still
                    // render below it.
                    state.catalogError?.let { message -> item { with(CatalogWarningItem(message)) { invoke() } } }
                    // Catalog items are addressed by index and carry no key.
                    items(state.catalog.size) { i ->
                        with(CatalogListItemLambda(state.catalog, state, {}, viewModel, tenantSlug)) { invoke(i) }
                    }
                }
            }
        }
    }
    if (showCreate) {
        // The validating flag passed in is true whenever any mutation is in flight.
        CustomPluginDialog(state.mutating != null, onDismiss = { showCreate = false }) { slug, name, author, source, enabled ->
            viewModel.create(tenantSlug, slug, name, author, source, enabled)
            // The dialog closes right after create is called, without waiting for the result.
            showCreate = false
        }
    }
    state.sourceView?.let { source ->
        SourceDialog(source, state, { viewModel.validate(tenantSlug, it) }, { viewModel.saveSource(tenantSlug, source.slug, it) }, viewModel::dismissDialogs)
    }
    // settingsView is a pair that is destructured into the plugin slug and its settings.
    state.settingsView?.let { (slug, settings) ->
        SettingsDialog(slug, settings, { viewModel.saveSettings(tenantSlug, slug, it) }, viewModel::dismissDialogs)
    }
}

@Composable
internal fun LuaMessage(text: String, isError: Boolean) {
    // Errors use a fixed red, and other messages use the theme amber.
    Text(text, modifier = Modifier.padding(12.dp), color = if (isError) androidx.compose.ui.graphics.Color(0xFFE57373) else refugeAmber)
}

@Composable
private fun InstalledPluginRow(plugin: LuaPlugin, state: LuaState, vm: LuaViewModel, tenant: String) {
    Column(Modifier.padding(12.dp)) {
        // A blank display name falls back to the slug.
        Text(plugin.displayName.ifBlank { plugin.slug })
        if (state.canManage) {
            Row {
                TextButton(onClick = PluginToggleAction(vm, tenant, plugin)) { with(PluginToggleLabel(plugin)) { invoke() } }
                TextButton(onClick = PluginDeleteAction({ vm.uninstall(tenant, it) }, plugin)) { Text("UNINSTALL") }
            }
            Row {
                TextButton(onClick = PluginViewSourceAction(vm, tenant, plugin)) { Text("SOURCE") }
                TextButton(onClick = PluginViewSettingsAction(vm, tenant, plugin)) { Text("SETTINGS") }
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
        // A blank name falls back to the id, and a blank description is left out entirely.
        Text(entry.name.ifBlank { entry.id })
        if (entry.description.isNotBlank()) Text(entry.description)
        if (state.canManage) {
            // The button label depends on the plugin passed in, which may be null.
            TextButton(onClick = InstallAction(vm, tenant, entry)) { with(PluginActionLabel(plugin)) { invoke() } }
        }
    }
}

@Composable
private fun CustomPluginDialog(validating: Boolean, onDismiss: () -> Unit, onSave: (String, String, String, String, Boolean) -> Unit) {
    // The fields are remembered without a key. They keep their text while the dialog stays open
    // and start empty each time it is shown again.
    val slug = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val author = remember { mutableStateOf("") }
    val source = remember { mutableStateOf("") }
    val enabled = remember { mutableStateOf(true) }
    // This cleaned slug is what the confirm button receives, e.g. "  My-Plugin " becomes
    // "my-plugin".
    val cleanSlug = slug.value.trim().lowercase()
    // The flag given to the confirm button is true only when cleanSlug, name and source are all
    // non-blank. Author may stay empty.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("CUSTOM PLUGIN") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                OutlinedTextField(slug.value, { slug.value = it }, label = { Text("Slug") }, singleLine = true)
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") }, singleLine = true)
                OutlinedTextField(author.value, { author.value = it }, label = { Text("Author") }, singleLine = true)
                OutlinedTextField(source.value, { source.value = it }, label = { Text("Lua source") }, minLines = 4)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(enabled.value, { enabled.value = it })
                    Text("Enabled")
                }
            }
        },
        confirmButton = {
            CustomPluginDialogContent(onSave, cleanSlug, cleanSlug.isNotBlank() && name.value.isNotBlank() && source.value.isNotBlank(), validating, name, author, source, enabled)()
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CANCEL") } },
    )
}

@Composable
private fun SourceDialog(source: LuaPluginSource, state: LuaState, onValidate: (String) -> Unit, onSave: (String) -> Unit, onDismiss: () -> Unit) {
    // The text is remembered with source as the key. Edits survive recomposition but reset to the
    // fetched text whenever a new source object arrives.
    var text by remember(source) { mutableStateOf(source.source) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(source.name.ifBlank { source.slug }) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // The shared state message also shows inside the dialog, so feedback from
                // validating or saving appears above the editor.
                state.message?.let { LuaMessage(it, state.messageIsError) }
                OutlinedTextField(text, { text = it }, label = { Text("Lua source") }, modifier = Modifier.fillMaxWidth())
            }
        },
        confirmButton = {
            Row {
                // Both buttons are disabled while any mutation is in flight.
                TextButton(onClick = { onValidate(text) }, enabled = state.mutating == null) { Text("VALIDATE") }
                TextButton(onClick = { onSave(text) }, enabled = state.mutating == null) { Text("SAVE") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CLOSE") } },
    )
}

@Composable
private fun SettingsDialog(slug: String, settings: LuaPluginSettings, onSave: (Map<String, JsonElement>) -> Unit, onDismiss: () -> Unit) {
    // The map is keyed on settings, so the edits reset when a new settings object arrives.
    val values = remember(settings) {
        mutableStateMapOf<String, String>().apply {
            // Each schema field starts from its stored value. A JSON primitive shows its content
            // without quotes, other JSON shows its JSON text, and a missing value uses the field
            // default. Stored values for keys outside the schema are dropped.
            settings.schema.forEach { f -> put(f.key, settings.values[f.key]?.let { (it as? JsonPrimitive)?.content ?: it.toString() } ?: f.default) }
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("$slug settings") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // One text field is drawn per schema entry, in schema order.
                settings.schema.forEach { f ->
                    OutlinedTextField(values[f.key].orEmpty(), { values[f.key] = it }, label = { Text(f.label.ifBlank { f.key }) }, singleLine = true)
                }
            }
        },
        confirmButton = {
            // A string setting is sent as text; other types as the JSON value typed, else as text.
            TextButton(onClick = {
                onSave(settings.schema.associate { f ->
                    val text = values[f.key].orEmpty()
                    // For a number field, "12" is sent as 12, while "12a" fails to parse and is
                    // sent as the string "12a". Only keys in the schema are sent.
                    f.key to if (f.type == "string") JsonPrimitive(text) else runCatching { Json.parseToJsonElement(text) }.getOrElse { JsonPrimitive(text) }
                })
            }) { Text("SAVE") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("CLOSE") } },
    )
}
