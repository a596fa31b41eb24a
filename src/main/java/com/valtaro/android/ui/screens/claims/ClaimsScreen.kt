/*
 * Shows the claim zones of one server as a list and lets the user create, edit and delete them.
 * ClaimsScreen reads the ViewModel's state and reloads it whenever the server slug changes. Card
 * buttons only set local state (editor, showEditor, pendingDelete). That state opens either
 * ClaimEditorDialog or ConfirmDialog, and those dialogs make the create, update or delete calls on
 * the ViewModel. The editor holds a string copy of every zone field and checks the bounds. On save
 * it turns those strings back into a copy of the starting zone.
 */
package com.valtaro.android.ui.screens.claims

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.ClaimType
import com.valtaro.android.data.model.ClaimZone
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.EmptyView
import com.valtaro.android.ui.components.ErrorView
import com.valtaro.android.ui.components.LoadingView
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel

/**
 * The screen never changes the claims list itself. It only starts ViewModel calls and then shows
 * whatever uiState reports afterwards: the list, a loading view, an error or snackbar messages.
 */
@Composable
fun ClaimsScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: ClaimsViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snack = remember { SnackbarHostState() }
    // A null editor together with showEditor true means "create a new zone". This is why a
    // separate flag is needed to tell "dialog open for a new zone" apart from "dialog closed".
    var editor by remember { mutableStateOf<ClaimZone?>(null) }
    var showEditor by remember { mutableStateOf(false) }
    // While this is non-null, the delete confirmation is shown for that zone. Setting it back to
    // null closes the dialog.
    var pendingDelete by remember { mutableStateOf<ClaimZone?>(null) }
    // The effect is keyed on serverSlug, so the load runs once per slug and is not repeated on
    // every recomposition.
    LaunchedEffect(serverSlug) { viewModel.load(serverSlug) }
    // showSnackbar suspends until the snackbar is dismissed, and only then is the message cleared.
    // A new message changes the key, which cancels the running effect and starts a new one.
    LaunchedEffect(state.successMessage) { state.successMessage?.let { snack.showSnackbar(it); viewModel.clearSuccess() } }
    // Errors become snackbars only when claims are already listed. With an empty list the error
    // stays in state and is shown full-screen by ErrorView instead.
    LaunchedEffect(state.error) { if (state.claims.isNotEmpty()) state.error?.let { snack.showSnackbar(it); viewModel.clearError() } }
    ScreenScaffold(
        title = "Claims Editor",
        subtitle = "${state.claims.size} configured zones",
        onNavigateBack = onNavigateBack,
        actions = {
            IconButton(onClick = { editor = null; showEditor = true }, enabled = state.claimTypes.isNotEmpty()) { Icon(Icons.Rounded.Add, "Add claim") }
            IconButton(onClick = { viewModel.load(serverSlug) }) { Icon(Icons.Rounded.Refresh, "Refresh") }
        }
    ) {
        Box(Modifier.fillMaxSize()) {
            // The order of the branches matters. Loading comes first, then an error with no data,
            // then an empty list. An error that arrives while claims exist still falls through to
            // the list.
            when {
                state.isLoading -> LoadingView("Loading claims…")
                // Retry calls the same load as the toolbar refresh button.
                state.error != null && state.claims.isEmpty() -> ErrorView(state.error ?: "Failed to load claims.", onRetry = { viewModel.load(serverSlug) })
                state.claims.isEmpty() -> EmptyView("No claim zones", "Create Phase 1 normal, leveled, landclaim, notify, reversed, pvp, or command zones.")
                else -> LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Items are keyed by id, so each card's remembered expanded flag stays with
                    // its zone when the list changes order or length.
                    items(state.claims, key = { it.id }) { zone ->
                        var expanded by remember { mutableStateOf(false) }
                        // type is the ClaimType whose slug matches the zone's type, or null if
                        // none matches. In that case the card shows the raw slug.
                        ClaimCard(
                            zone = zone,
                            type = state.claimTypes.firstOrNull { it.slug == zone.type },
                            expanded = expanded,
                            onExpand = { expanded = !expanded },
                            onEdit = { editor = zone; showEditor = true },
                            onDelete = { pendingDelete = zone }
                        )
                    }
                }
            }
            // The host sits in the Box above whichever branch is showing, so snackbars overlay
            // loading, error, empty and list views alike.
            SnackbarHost(snack, Modifier.align(Alignment.BottomCenter))
        }
    }
    // onSave picks create when editor is null and update otherwise. The update uses the id of the
    // zone that opened the dialog, not any id carried in the saved copy.
    if (showEditor) ClaimEditorDialog(
        initial = editor,
        claimTypes = state.claimTypes,
        onDismiss = { showEditor = false },
        onSave = { zone ->
            if (editor == null) viewModel.createClaim(serverSlug, zone) else viewModel.updateClaim(serverSlug, editor!!.id, zone)
            showEditor = false
        }
    )
    // The message names the zone by claimId, but the delete is sent by numeric id. Both confirm
    // and dismiss clear pendingDelete, which closes the dialog.
    pendingDelete?.let { zone -> ConfirmDialog("Delete claim zone?", "Remove \"${zone.claimId}\" from this server?", "Delete", onConfirm = { viewModel.deleteClaim(serverSlug, zone.id); pendingDelete = null }, onDismiss = { pendingDelete = null }) }
}

/**
 * Shows one zone as a card: a header row with name, type and bounds plus action buttons, and a
 * detail section only while expanded. The parent owns the expanded flag and all three callbacks.
 */
@Composable
internal fun ClaimCard(
    zone: ClaimZone,
    type: ClaimType?,
    expanded: Boolean,
    onExpand: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Card(colors = CardDefaults.cardColors(containerColor = RefugePanel), border = BorderStroke(1.dp, RefugeAmber.copy(alpha = .18f)), shape = RoundedCornerShape(12.dp)) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // A blank claimId falls back to the numeric id. For example, id 7 shows as
                    // "Claim #7".
                    Text(zone.claimId.ifBlank { "Claim #${zone.id}" }, color = RefugeBone, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // Bounds are listed in West, East, South, North order, the same order used by
                    // the editor rows.
                    Text("${type?.label ?: zone.type} · W ${zone.wBound}, E ${zone.eBound}, S ${zone.sBound}, N ${zone.nBound}", color = RefugeAsh, style = MaterialTheme.typography.bodySmall)
                }
                IconButton(onClick = onEdit) { Icon(Icons.Rounded.Edit, "Edit claim") }
                IconButton(onClick = onDelete) { Icon(Icons.Rounded.Delete, "Delete claim") }
                IconButton(onClick = onExpand) { Icon(if (expanded) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore, if (expanded) "Collapse" else "Expand") }
            }
            // Access level is always listed. Optional text fields appear only when they are
            // non-null and not blank, so a cleared field leaves no empty row.
            if (expanded) {
                HorizontalDivider(Modifier.padding(vertical = 8.dp), color = RefugeFog)
                DetailRow("Access level", zone.accessLevel.toString())
                if (zone.whitelist.isNotBlank()) DetailRow("Whitelist", zone.whitelist)
                zone.commandTemplate?.takeIf { it.isNotBlank() }?.let { DetailRow("Command", it) }
                zone.color?.takeIf { it.isNotBlank() }?.let { DetailRow("Color", it) }
                zone.notes?.takeIf { it.isNotBlank() }?.let { DetailRow("Notes", it) }
                zone.enterMessage?.takeIf { it.isNotBlank() }?.let { DetailRow("Enter", it) }
                zone.notifyMessage?.takeIf { it.isNotBlank() }?.let { DetailRow("Notify", it) }
                zone.pvpMessage?.takeIf { it.isNotBlank() }?.let { DetailRow("PvP", it) }
                zone.pvpExitMessage?.takeIf { it.isNotBlank() }?.let { DetailRow("PvP exit", it) }
                if (zone.createdBy.isNotBlank()) DetailRow("Created by", zone.createdBy)
            }
        }
    }
}

/**
 * Renders one "label: value" line with muted label styling.
 */
@Composable private fun DetailRow(label: String, value: String) = Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
    Text("$label: ", color = RefugeAsh, style = MaterialTheme.typography.labelSmall)
    Text(value, color = RefugeBone, style = MaterialTheme.typography.bodySmall)
}

/**
 * An editor for a new zone (initial null) or an existing one. Each input is kept as a string and
 * converted only on save. Because of this, partially typed numbers such as "-" stay in the field
 * and don't snap back to a parsed value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClaimEditorDialog(initial: ClaimZone?, claimTypes: List<ClaimType>, onDismiss: () -> Unit, onSave: (ClaimZone) -> Unit) {
    // A new zone starts with the first claim type's slug. The add button is disabled when there
    // are no types, but an empty list here would give an empty type, which fails validation.
    val source = initial ?: ClaimZone(type = claimTypes.firstOrNull()?.slug.orEmpty())
    // Every field is keyed on source, so opening the dialog with a different zone resets all the
    // editable copies.
    var claimId by remember(source) { mutableStateOf(source.claimId) }
    var type by remember(source) { mutableStateOf(source.type) }
    var access by remember(source) { mutableStateOf(source.accessLevel.toString()) }
    var west by remember(source) { mutableStateOf(source.wBound.toString()) }
    var east by remember(source) { mutableStateOf(source.eBound.toString()) }
    var south by remember(source) { mutableStateOf(source.sBound.toString()) }
    var north by remember(source) { mutableStateOf(source.nBound.toString()) }
    var whitelist by remember(source) { mutableStateOf(source.whitelist) }
    var command by remember(source) { mutableStateOf(source.commandTemplate ?: "") }
    var color by remember(source) { mutableStateOf(source.color ?: "") }
    var notes by remember(source) { mutableStateOf(source.notes ?: "") }
    var reversedHeight by remember(source) { mutableStateOf(source.reversedTpHeight.toString()) }
    var reversedMessage by remember(source) { mutableStateOf(source.reversedMessage ?: "") }
    var pvpMode by remember(source) { mutableStateOf(source.pvpKillingMode.toString()) }
    var enter by remember(source) { mutableStateOf(source.enterMessage ?: "") }
    var notify by remember(source) { mutableStateOf(source.notifyMessage ?: "") }
    var pvpMessage by remember(source) { mutableStateOf(source.pvpMessage ?: "") }
    var pvpExit by remember(source) { mutableStateOf(source.pvpExitMessage ?: "") }
    var typeMenu by remember { mutableStateOf(false) }
    // mapNotNull drops any entry that doesn't parse, so the size is 4 only when all four parse. A
    // value like "1-2" passes the NumberField filter but fails here, which makes the form invalid.
    val parsed = listOf(west, east, south, north).mapNotNull { it.toIntOrNull() }
    // Bounds must be strictly increasing on both axes. West 10 and East 5 fail, and so do West 5
    // and East 5.
    val boundsOk = parsed.size == 4 && (parsed[0] < parsed[1] && parsed[2] < parsed[3])
    // Save is enabled only when this is true. Access, height and mode are not checked and fall
    // back to defaults on save.
    val valid = claimId.isNotBlank() && type.isNotBlank() && boundsOk
    // Strings are trimmed, and blank optional text becomes null. Unparsable numbers fall back to 0
    // for access, -1 for teleport height and 3 for PvP mode. Fields hidden for the current type
    // are still written with their current values. For example, a command template is kept after
    // switching from command to normal.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = { onSave(source.copy(claimId = claimId.trim(), type = type, accessLevel = access.toIntOrNull() ?: 0, whitelist = whitelist.trim(), commandTemplate = command.trim().ifBlank { null }, wBound = west.toIntOrNull() ?: 0, eBound = east.toIntOrNull() ?: 0, nBound = north.toIntOrNull() ?: 0, sBound = south.toIntOrNull() ?: 0, color = color.trim().ifBlank { null }, notes = notes.trim().ifBlank { null }, reversedTpHeight = reversedHeight.toIntOrNull() ?: -1, reversedMessage = reversedMessage.trim().ifBlank { null }, pvpKillingMode = pvpMode.toIntOrNull() ?: 3, enterMessage = enter.trim().ifBlank { null }, notifyMessage = notify.trim().ifBlank { null }, pvpMessage = pvpMessage.trim().ifBlank { null }, pvpExitMessage = pvpExit.trim().ifBlank { null })) }, enabled = valid) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(if (initial == null) "New Claim Zone" else "Edit Claim Zone", color = RefugeBone) },
        text = {
            Column(Modifier.fillMaxWidth().heightIn(max = 560.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The claim ID can only be set when creating a zone.
                OutlinedTextField(claimId, { claimId = it }, Modifier.fillMaxWidth(), enabled = initial == null, label = { Text("Claim ID *") }, singleLine = true, colors = fieldColors())
                // The dropdown shows every claim type. Picking one sets type to its slug, which
                // changes which fields appear below.
                ExposedDropdownMenuBox(expanded = typeMenu, onExpandedChange = { typeMenu = it }) {
                    // The field is read-only and shows the matching type's label, or the raw slug
                    // when no type matches.
                    OutlinedTextField(claimTypes.firstOrNull { it.slug == type }?.label ?: type, {}, Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable), readOnly = true, label = { Text("Type *") }, singleLine = true, colors = fieldColors())
                    // Types with phase1 false are still offered but shown in the muted colour.
                    ExposedDropdownMenu(typeMenu, { typeMenu = false }) { claimTypes.forEach { entry -> DropdownMenuItem(modifier = Modifier.background(RefugePanel), text = { Column { Text(entry.label, color = if (entry.phase1) RefugeBone else RefugeAsh); entry.description?.let { Text(it, color = RefugeAsh, style = MaterialTheme.typography.labelSmall) } } }, onClick = { type = entry.slug; typeMenu = false }) } }
                }
                // Types with phase1 false get an amber note that they are stored but not enforced.
                claimTypes.firstOrNull { it.slug == type }?.let { Text(if (it.phase1) it.description else "${it.description} This type is stored but is not enforced by the current Agent.", color = if (it.phase1) RefugeAsh else RefugeAmber, style = MaterialTheme.typography.bodySmall) }
                // Each row splits its width evenly between two number fields.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) { NumberField(west, { west = it }, "West", Modifier.weight(1f)); NumberField(east, { east = it }, "East", Modifier.weight(1f)) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) { NumberField(south, { south = it }, "South", Modifier.weight(1f)); NumberField(north, { north = it }, "North", Modifier.weight(1f)) }
                // The ordering message appears only once all four bounds parse. Empty or
                // unparsable bounds disable Save without a message.
                if (parsed.size == 4 && !boundsOk) Text("Bounds must satisfy West < East and South < North.", color = RefugeBlood, style = MaterialTheme.typography.bodySmall)
                // Access level applies only to normal and leveled zones. For leveled zones the
                // same value is labelled as a minimum player level.
                if (type in listOf("normal", "leveled")) NumberField(access, { access = it }, if (type == "leveled") "Minimum player level" else "Access level")
                // Whitelist input is offered for landclaim, normal, leveled and reversed zones
                // only.
                if (type in listOf("landclaim", "normal", "leveled", "reversed")) Field(whitelist, { whitelist = it }, "Whitelist (platform IDs)")
                if (type == "command") Field(command, { command = it }, "Command template")
                // Color and notes are editable for every type.
                Field(color, { color = it }, "Color")
                Field(notes, { notes = it }, "Notes", singleLine = false)
                // Teleport height and boundary message apply only to reversed zones. -1 is both
                // the label's "preserve" value and the save fallback.
                if (type == "reversed") {
                    NumberField(reversedHeight, { reversedHeight = it }, "Teleport height (-1 = preserve)")
                    Field(reversedMessage, { reversedMessage = it }, "Boundary message")
                }
                // PvP messages and enter/notify messages exclude each other. Enter/notify appear
                // only for notify, normal and leveled zones.
                if (type == "pvp") {
                    NumberField(pvpMode, { pvpMode = it }, "PvP killing mode")
                    Field(pvpMessage, { pvpMessage = it }, "PvP entry message")
                    Field(pvpExit, { pvpExit = it }, "PvP exit message")
                } else if (type in listOf("notify", "normal", "leveled")) {
                    Field(enter, { enter = it }, "Enter message")
                    Field(notify, { notify = it }, "Notification message")
                }
            }
        },
        containerColor = RefugePanel
    )
}

/**
 * Used for every free-text input so that all fields share the same width, label and colours.
 * Multi-line input is allowed only when singleLine is false, as with notes.
 */
@Composable
private fun Field(value: String, onValueChange: (String) -> Unit, label: String, singleLine: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth()) =
    OutlinedTextField(value, onValueChange, modifier, label = { Text(label) }, singleLine = singleLine, colors = fieldColors())

// Keeps only digits and minus signs.
@Composable private fun NumberField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier.fillMaxWidth()) =
    OutlinedTextField(value, { onValueChange(it.filter { char -> char.isDigit() || char == '-' }) }, modifier, label = { Text(label) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, colors = fieldColors())

/**
 * Shared by all dialog fields. The text colour is the same whether focused or not, on the dark
 * container.
 */
@Composable private fun fieldColors() = OutlinedTextFieldDefaults.colors(focusedTextColor = RefugeBone, unfocusedTextColor = RefugeBone, focusedContainerColor = RefugeMidnight, unfocusedContainerColor = RefugeMidnight)
