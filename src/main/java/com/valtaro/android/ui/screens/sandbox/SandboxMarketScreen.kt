/*
 * Renders the sandbox market as one screen driven by SandboxMarketViewModel. The screen composable
 * collects the view model's ui state, calls vm.load() once, and uses ui.activeTab to choose
 * browse, builder or publish content. The three tab composables read the same ui snapshot and
 * report user actions back by calling view model methods; the only local state is a few remembered
 * values such as the pending load code and unsubmitted text. Builder Copy writes to the clipboard,
 * while builder Load first opens a confirmation dialog and only then calls vm.importCode with the
 * tenant and server slugs. Status and error strings from the state appear as dismissable dialogs,
 * and the smaller composables below draw cards, rows, dropdowns and the shared text field colors.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.valtaro.android.data.model.SandboxBreakdownCategory
import com.valtaro.android.data.model.SandboxPreset
import com.valtaro.android.data.model.SandboxSchemaField
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugePanel

/**
 * Sandbox market screen with three tabs: browse (search + code list), builder (schema field
 * editor + decode) and publish. A code picked in the builder can be loaded onto the server
 * after confirmation.
 */
@Composable
fun SandboxMarketScreen(
    tenantSlug: String,
    serverSlug: String,
    onNavigateBack: () -> Unit,
    onNavigateToCode: (String) -> Unit,
    vm: SandboxMarketViewModel = hiltViewModel(),
) {
    // Every new ui value from the view model recomposes the whole screen, so each tab always sees
    // the latest loading, working and list fields.
    val ui by vm.ui.collectAsState()
    // Holds the code waiting for confirmation. Null means no dialog is shown, and any non-null
    // string opens the load dialog below.
    var importCode by remember { mutableStateOf<String?>(null) }
    // Used only by the builder's Copy callbacks, which wrap the code string in an AnnotatedString
    // before writing it.
    val clip = LocalClipboardManager.current

    // The Unit key runs load once each time the screen enters composition, not on every
    // recomposition or tab switch.
    LaunchedEffect(Unit) { vm.load() }

    // The subtitle counts come from codeTotal and presets.size in the state, so they update as
    // soon as load or search changes them.
    ScreenScaffold(
        title = "SANDBOX",
        subtitle = "${ui.codeTotal} community codes · ${ui.presets.size} presets",
        onNavigateBack = onNavigateBack,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // activeTab is used as the TabRow index, so it must stay within 0..2 to match the
            // three tabs declared below.
            TabRow(
                selectedTabIndex = ui.activeTab,
                containerColor = RefugePanel,
                contentColor = RefugeAmber,
            ) {
                Tab(selected = ui.activeTab == 0, onClick = { vm.setTab(0) }) {
                    Text("BROWSE", fontSize = 11.sp)
                }
                Tab(selected = ui.activeTab == 1, onClick = { vm.setTab(1) }) {
                    Text("BUILDER", fontSize = 11.sp)
                }
                Tab(selected = ui.activeTab == 2, onClick = { vm.setTab(2) }) {
                    Text("PUBLISH", fontSize = 11.sp)
                }
            }
            // One bar covers both the initial loading flag and the working flag of any running
            // action, and it sits above whichever tab is shown.
            if (ui.loading || ui.working) {
                androidx.compose.material3.LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(), color = RefugeAmber,
                )
            }
            // Only 0 and 1 are matched explicitly; every other index falls through to the publish
            // content.
            when (ui.activeTab) {
                0 -> SandboxBrowse(ui, vm, onNavigateToCode)
                // The builder does not talk to the clipboard or the dialog itself. It receives
                // onCopy to write the clipboard and onImport to set importCode, which opens the
                // confirmation dialog.
                1 -> SandboxBuilder(
                    ui, vm,
                    onCopy = { code -> clip.setText(AnnotatedString(code)) },
                    onImport = { importCode = it },
                )
                else -> SandboxPublish(ui, vm)
            }
        }

        // Clearing importCode right after calling importCode closes the dialog without waiting
        // for the result. Load is disabled while ui.working, so a second load cannot be confirmed
        // while one is running.
        importCode?.let { code ->
            AlertDialog(
                onDismissRequest = { importCode = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            vm.importCode(tenantSlug, serverSlug, code)
                            importCode = null
                        },
                        enabled = !ui.working,
                    ) { Text("Load") }
                },
                dismissButton = {
                    TextButton(onClick = { importCode = null }) { Text("Cancel") }
                },
                title = { Text("Load onto $serverSlug?") },
                text = { Text("This IMMEDIATELY rewrites ServSettings.ini and restarts the server.") },
                containerColor = RefugePanel,
            )
        }

        // Each notice stays visible while its state field is non-null. Closing it calls
        // clearMessage or clearError, and both dialogs can be shown together when both fields are
        // set.
        ui.message?.let { msg ->
            SandboxNotice("Sandbox status", msg, vm::clearMessage)
        }
        ui.error?.let { err ->
            SandboxNotice("Sandbox error", err, vm::clearError, danger = true)
        }
    }
}

/**
 * Renders the search bar, the sort chips and a single lazy list that holds the presets header, the
 * current page of codes and the pager.
 */
@Composable
private fun SandboxBrowse(
    ui: SandboxMarketUiState,
    viewModel: SandboxMarketViewModel,
    onNavigateToCode: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.padding(7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each keystroke goes to setSearch. This composable starts a new query only from the
            // search button and the pager.
            OutlinedTextField(
                value = ui.searchQuery,
                onValueChange = viewModel::setSearch,
                modifier = Modifier.weight(1f),
                singleLine = true,
                placeholder = { Text("Search codes") },
                colors = sbFields(),
            )
            // Passes 0 in the slot where the pager passes the previous or next page, so a manual
            // search starts from the first page rather than the current one.
            IconButton(onClick = { viewModel.search(0) }) {
                Icon(imageVector = Icons.Filled.Search, contentDescription = "Search", tint = RefugeAsh)
            }
        }
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top,
        ) {
        // The raw lowercase key is passed to setSort and compared with ui.sort; uppercase is
        // applied only to the chip text.
        for (s in listOf("top", "new", "downloads")) {
            FilterChip(
                selected = ui.sort == s,
                onClick = { viewModel.setSort(s) },
                label = {
                    Text(s.uppercase(), fontSize = 9.sp)
                },
            )
        }
        }

        when {
            // The spinner replaces content only when nothing is loaded yet. If codes already
            // exist, they stay visible while the top progress bar shows the reload.
            ui.loading && ui.codes.isEmpty() -> LoadingState()
            // Presets are rendered only inside the list branch, so an empty code page hides the
            // preset row as well.
            ui.codes.isEmpty() -> EmptyState(
                Icons.Filled.Code,
                "No matching codes",
                "Try another search or publish one.",
            )
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(9.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // Both section headers belong to this item, so the COMMUNITY CODES header appears
                // only when at least one preset exists.
                if (ui.presets.isNotEmpty()) {
                    item(key = "presets") {
                        Column {
                            SandboxSection("CURATED PRESETS", "Tap a preset to populate the builder.")
                            Row(
                                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(7.dp),
                            ) {
                                // Each preset is matched against ui.codes, which holds only the
                                // current page. A preset whose published code is on another page
                                // is therefore shown as unpublished and opens in the builder
                                // instead.
                                ui.presets.forEach { preset ->
                                    val published = ui.codes.any { it.code == preset.code }
                                    // A preset counts as published when a market code has the
                                    // identical code string. Opening it opens that market entry
                                    // if one exists, and otherwise loads the preset into the
                                    // builder.
                                    SandboxPresetCard(
                                        preset = preset,
                                        published = published,
                                        working = ui.working,
                                        onOpen = {
                                            val matching = ui.codes.firstOrNull { it.code == preset.code }
                                            if (matching != null) onNavigateToCode(matching.publicId) else viewModel.usePreset(preset)
                                        },
                                        onApply = { viewModel.usePreset(preset) },
                                    )
                                }
                            }
                            Spacer(Modifier.height(7.dp))
                            SandboxSection("COMMUNITY CODES", "Browse the public market.")
                        }
                    }
                }
                // The publicId values must be unique within the page and different from the
                // literal keys "presets" and "pager", because LazyColumn requires unique keys.
                items(ui.codes, key = { it.publicId }) { code ->
                    SandboxBrowseItem(code, open = { onNavigateToCode(it.publicId) })
                }
                // The pager is always the last item, so it scrolls into view after the final code
                // of the page.
                item(key = "pager") {
                    // Pages count from 0; each button is disabled when there is no page on its side.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // For example, page 0 gives null and disables Prev; page 3 gives 2.
                        val prev = (ui.page - 1).takeIf { ui.page > 0 }
                        TextButton(onClick = { prev?.let { viewModel.search(it) } }, enabled = prev != null) {
                            Text("Prev")
                        }
                        // For example, with pageSize 20 and codeTotal 65, page 2 checks 60 < 65
                        // and enables Next to page 3. With codeTotal 60 the check fails, because
                        // that page already ends at the last code.
                        val next = (ui.page + 1).takeIf { (ui.page + 1) * ui.pageSize < ui.codeTotal }
                        TextButton(onClick = { next?.let { viewModel.search(it) } }, enabled = next != null) {
                            Text("Next")
                        }
                    }
                }
            }
        }
    }
}

/**
 * The builder tab has three parts: a free-text input with decode, copy and load; the optional
 * decode breakdown; and one dropdown per schema field, with encode, reset, copy and load acting on
 * the view model's values.
 */
@Composable
private fun SandboxBuilder(
    ui: SandboxMarketUiState,
    viewModel: SandboxMarketViewModel,
    onCopy: (String) -> Unit,
    onImport: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(9.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            // The field is seeded from ui.decodeInput only when this item first enters
            // composition, and typing writes to both copies. Later changes to ui.decodeInput made
            // elsewhere in the view model do not reach this field while it stays composed. That is
            // why the bottom Copy and Load buttons act on ui.decodeInput, which can differ from
            // what is shown here.
            var boltInput by remember { mutableStateOf(ui.decodeInput) }
            Column {
                SandboxSection("BUILDER", "Decode, edit, validate, or compose softcore Panzer zils and sets.")
                OutlinedTextField(
                    value = boltInput,
                    onValueChange = {
                        boltInput = it
                        viewModel.setDecodeInput(it)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Current bolt / gun set") },
                    placeholder = { Text("Paste a bolt, set code, or URL") },
                    colors = sbFields(),
                )
                // decode() takes no argument and works from the input stored by setDecodeInput.
                // The local Copy and Load buttons pass boltInput directly, so they act on the text
                // the user sees.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = { viewModel.decode() },
                        modifier = Modifier.weight(1f),
                        enabled = !ui.working && boltInput.isNotBlank(),
                    ) { Text("Decode") }
                    OutlinedButton(
                        onClick = { onCopy(boltInput) },
                        enabled = boltInput.isNotBlank(),
                        modifier = Modifier.weight(1f),
                    ) { Text("Copy") }
                    OutlinedButton(
                        onClick = { onImport(boltInput) },
                        enabled = boltInput.isNotBlank(),
                        modifier = Modifier.weight(1f),
                    ) { Text("Load") }
                }
            }
        }
        // The breakdown item appears between the input and the schema list only after a decode has
        // produced a result.
        ui.decodeResult?.let { decoded ->
            item { SandboxBreakdownItem(decoded) }
        }
        item {
            Text("SCHEMA FIELDS", color = RefugeAmber, fontSize = 9.sp, fontWeight = FontWeight.Bold)
        }
        if (ui.schema == null) {
            item(key = "schema-unavailable") {
                Text("Full builder metadata is unavailable.", color = RefugeAsh, fontSize = 11.sp)
            }
        }
        // The "cat-" and "field-" prefixes keep category and field keys from colliding. Field keys
        // must also be unique across all categories, because they share one list.
        ui.schema?.categories?.forEach { category ->
            item(key = "cat-${category.key}") {
                SandboxCategoryHeader(category)
            }
            // A field with no entry in encodeValues is shown as "", which matches no option
            // unless one has the value "".
            items(category.options, key = { "field-${it.key}" }) { field ->
                SandboxFieldEditor(
                    field = field,
                    value = ui.encodeValues[field.key] ?: "",
                    onValue = SandboxFieldChangeHandler(viewModel, field),
                )
            }
        }
        item {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Generate stays disabled until the schema has given at least one value. Clear, always
                // enabled, puts every field back to its schema default.
                Button(
                    onClick = { viewModel.encode() },
                    enabled = ui.encodeValues.isNotEmpty(),
                    modifier = Modifier.weight(1f),
                ) { Text("Generate") }
                // With a null schema, orEmpty leaves nothing to flatten and Clear does nothing.
                // Otherwise it calls updateEncodeValue once for every option field in every
                // category.
                TextButton(
                    onClick = { ui.schema?.categories.orEmpty().flatMap { it.options }.forEach { viewModel.updateEncodeValue(it.key, it.default) } },
                    enabled = true,
                    modifier = Modifier.weight(1f),
                ) { Text("Clear") }
                // This Copy and Load pair reads ui.decodeInput, so it can act on a value that
                // encoding produced in the view model even when the top field shows older text.
                OutlinedButton(
                    onClick = { onCopy(ui.decodeInput) },
                    enabled = ui.decodeInput.isNotBlank(),
                    modifier = Modifier.weight(1f),
                ) { Text("Copy") }
                OutlinedButton(
                    onClick = { onImport(ui.decodeInput) },
                    enabled = ui.decodeInput.isNotBlank(),
                    modifier = Modifier.weight(1f),
                ) { Text("Load") }
            }
        }
    }
}

/**
 * The publish tab collects the entry's four text fields, offers an optional decode of a base set
 * code, and sends the entry with createCode, showing the public id once one is returned.
 */
@Composable
private fun SandboxPublish(
    ui: SandboxMarketUiState,
    viewModel: SandboxMarketViewModel,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            SandboxSection("BOLT SANDBOX", "Author one or more bolts, then publish.", "PUBLISH")
        }
        item {
            // The entry to publish: each field is kept by the view model through setCreateField,
            // and Publish below sends them with createCode.
            Column {
                // Each pair's first string is both the key passed to setCreateField and the label
                // source. For example, "emoji" is labelled "Emoji" after its first character is
                // uppercased.
                listOf("name" to ui.createName, "description" to ui.createDescription, "emoji" to ui.createEmoji, "code" to ui.createCode).forEach { (field, value) ->
                    OutlinedTextField(
                        value = value,
                        onValueChange = { viewModel.setCreateField(field, it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(field.replaceFirstChar { it.uppercase() }) },
                        colors = sbFields(),
                    )
                }
            }
        }
        item {
            // This text lives only in this item's remembered state and is not stored in the view
            // model until Add is pressed.
            var gunSet by remember { mutableStateOf("") }
            // The row clears its own text once its action fires, and is disabled by ui.working.
            SandboxInputRow(
                value = gunSet,
                label = "Base gun set code",
                actionLabel = "Add",
                enabled = gunSet.isNotBlank() && !ui.working,
                onValueChange = { gunSet = it },
                placeholder = "Paste a set code from the Bolt Sandbox or another maker",
                onAction = {
                    viewModel.setDecodeInput(gunSet.trim())
                    viewModel.decode()
                    gunSet = ""
                },
            )
        }
        // This shows the same decodeResult as the builder tab, so a decode run from either tab
        // appears in both.
        item {
            ui.decodeResult?.let { decoded ->
                SandboxBreakdownItem(decoded)
            }
        }
        item {
            Column {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only ui.working gates Publish. The four fields are not checked for blanks
                    // here.
                    Button(
                        onClick = { viewModel.createCode() },
                        enabled = !ui.working,
                        modifier = Modifier.weight(1f),
                    ) { Text("Publish") }
                }
                // The public id is shown once createCode has published an entry.
                ui.createResult?.let { id ->
                    SandboxKeyValue("Published", id)
                }
            }
        }
    }
}

/**
 * Draws a decode breakdown from caller-supplied values. count is printed as given and is not
 * derived from the groups.
 */
@Composable
fun BreakdownCard(
    summary: String,
    count: Int,
    groups: List<SandboxBreakdownCategory>,
) {
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text("$count CHANGES", color = RefugeAmber, fontSize = 9.sp, fontWeight = FontWeight.Bold)
            Text(summary, color = RefugeBone, fontSize = 11.sp)
            for (category in groups) {
                // Trimming removes the joining space when the icon is blank; for example, icon ""
                // and category "Ammo" give "Ammo".
                Text(
                    text = "${category.icon} ${category.category}".trim(),
                    modifier = Modifier.padding(top = 7.dp),
                    color = RefugeBone,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                for (change in category.changes) {
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                        // The readable display text is preferred, and the raw name is used when
                        // display is blank.
                        Text(
                            text = change.display.ifBlank { change.name },
                            modifier = Modifier.weight(1f),
                            color = RefugeAsh,
                            fontSize = 9.sp,
                        )
                        // The value side uses the same rule: label when present, otherwise the raw
                        // value.
                        Text(change.label.ifBlank { change.value }, color = RefugeBone, fontSize = 9.sp)
                    }
                }
            }
        }
    }
}

/**
 * Shows a one-button dialog. Both the OK button and an outside dismissal call close, and danger
 * only changes the title colour.
 */
@Composable
fun SandboxNotice(
    title: String,
    body: String,
    close: () -> Unit,
    danger: Boolean = false,
) {
    AlertDialog(
        onDismissRequest = close,
        confirmButton = {
            TextButton(onClick = close) { Text("OK") }
        },
        title = { Text(title, color = if (danger) RefugeBlood else RefugeBone) },
        text = { Text(body, color = RefugeBone) },
        containerColor = RefugePanel,
    )
}

/**
 * Shows one schema field as a read-only dropdown. The caller supplies the current value, and a
 * selection is reported back through onValue instead of being stored here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SandboxFieldEditor(
    field: SandboxSchemaField,
    value: String,
    onValue: (String) -> Unit,
) {
    // Keying remember on field.key resets the open state if this slot is reused for a different
    // field.
    var expanded by remember(field.key) { mutableStateOf(false) }
    // Show the option label for the current value, falling back to the raw value.
    val label = field.values.firstOrNull { it.value == value }?.label ?: value
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        // readOnly and an empty onValueChange make the menu the only way to change the value.
        // menuAnchor attaches the dropdown to this field.
        OutlinedTextField(
            value = label,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            readOnly = true,
            label = { Text(field.label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            supportingText = if (field.description.isNotBlank()) {
                { Text(field.description, color = RefugeAsh, fontSize = 9.sp) }
            } else {
                null
            },
            colors = sbFields(),
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Options without a label fall back to their raw value in the menu, and a pick closes
            // the menu after reporting the value.
            field.values.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.label ?: option.value) },
                    onClick = {
                        onValue(option.value)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * The title and optional subtitle take all the remaining width, which pushes the optional trailing
 * tag to the right edge.
 */
@Composable
private fun SandboxSection(title: String, subtitle: String?, trailing: String? = null) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = RefugeAmber, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            subtitle?.let { Text(it, color = RefugeAsh, fontSize = 9.sp) }
        }
        trailing?.let { Text(it, color = RefugeAsh, fontSize = 9.sp, fontWeight = FontWeight.Bold) }
    }
}

/**
 * A curated preset: tapping the card opens it, USE loads it into the builder.
 */
@Composable
private fun SandboxPresetCard(
    preset: SandboxPreset,
    published: Boolean,
    working: Boolean,
    onOpen: () -> Unit,
    onApply: () -> Unit,
) {
    // The fixed 160dp width keeps cards uniform in the horizontal preset row. The whole card
    // ignores taps while working, and the USE button handles its own taps and calls onApply.
    RefugeCardSimple(Modifier.width(160.dp).clickable(enabled = !working, onClick = onOpen)) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(preset.name, color = RefugeBone, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            if (published) Text("PUBLISHED", color = RefugeAmber, fontSize = 8.sp)
            TextButton(onClick = onApply, enabled = !working) { Text("USE", fontSize = 9.sp) }
        }
    }
}

/**
 * Stateless input row: the caller owns the text and decides when the button is enabled. The text
 * field itself stays editable regardless of enabled.
 */
@Composable
private fun SandboxInputRow(
    value: String,
    label: String,
    actionLabel: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    placeholder: String,
    onAction: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            singleLine = true,
            label = { Text(label) },
            placeholder = { Text(placeholder, fontSize = 9.sp) },
            colors = sbFields(),
        )
        Button(onClick = onAction, enabled = enabled, modifier = Modifier.padding(start = 6.dp)) { Text(actionLabel) }
    }
}

/**
 * Draws a label on the left, which takes the free width, and its value on the right.
 */
@Composable
private fun SandboxKeyValue(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, color = RefugeAsh, fontSize = 10.sp, modifier = Modifier.weight(1f))
        Text(value, color = RefugeBone, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Shared outline colours for every text field in this file; internal visibility lets other files
 * in the module use the same palette.
 */
@Composable
internal fun sbFields(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = RefugeBone,
    unfocusedTextColor = RefugeBone,
    cursorColor = RefugeAmber,
    focusedBorderColor = RefugeAmber,
    unfocusedBorderColor = RefugeFog,
    focusedLabelColor = RefugeAmber,
    unfocusedLabelColor = RefugeAsh,
)
