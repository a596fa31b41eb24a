/*
 * Renders a tenant's permission editor as a scrolling list of role cards, each a checkbox grid of
 * permission keys grouped by PermissionGroup. PermissionsScreen collects the view model's state,
 * loads data for tenantSlug, and shows loading, error or the list, in that order of precedence.
 * Checkbox toggles, role additions and role removals call the view model without the slug, while
 * save, load and setAdminTierLevels receive it. The add-role dialog and delete confirmation are
 * driven by two local state holders, and each one is cleared after its action fires.
 */
package com.valtaro.android.ui.screens.permissions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.valtaro.android.data.model.PermissionGroup
import com.valtaro.android.data.model.PermissionKeyMeta
import com.valtaro.android.data.model.PermissionRoleDef
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold

/**
 * Permissions editor — dynamic role × key-group checkbox grid. The role list is
 * dynamic (built-in + custom) and each role toggles a flat map of
 * `permission_key → bool`.
 */
@Composable
fun PermissionsScreen(
    tenantSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: PermissionsViewModel = hiltViewModel(),
) {
    // Every new emission from viewModel.s recomposes the screen, so all UI below reads from this
    // single snapshot.
    val state by viewModel.s.collectAsState()
    // Held with plain remember, so these dialog flags reset whenever the screen leaves
    // composition.
    var showAddRole by remember { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf<String?>(null) }

    // Keyed on tenantSlug, so load runs on first composition and again only when the slug changes,
    // not on every recomposition.
    LaunchedEffect(tenantSlug) { viewModel.load(tenantSlug) }

    // The Save button is disabled while saving or loading is true, so it cannot start a second
    // save or fire before data arrives.
    ScreenScaffold(
        title = "Permissions",
        subtitle = tenantSlug,
        onNavigateBack = onNavigateBack,
        floatingAction = {
            Button(
                onClick = { viewModel.save(tenantSlug) },
                enabled = !state.saving && !state.loading,
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = com.valtaro.android.ui.theme.RefugeAmber,
                    contentColor = com.valtaro.android.ui.theme.RefugeMidnight,
                ),
            ) { Text("Save") }
        },
    ) {
        // Branch order matters: while loading is true, an error still held in state is not shown.
        when {
            state.loading -> LoadingState()
            // The elvis is needed because state is a delegated property, so Kotlin cannot
            // smart-cast state.error to non-null after the check.
            state.error != null -> ErrorState(state.error ?: "", onRetry = { viewModel.load(tenantSlug) })
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 0.dp, bottom = 80.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "${state.map.roles.size} roles",
                            color = com.valtaro.android.ui.theme.RefugeAsh,
                            fontSize = 12.sp,
                            modifier = Modifier.weight(1f),
                        )
                        // Reload calls the same load as the entry effect and the retry button.
                        TextButton(onClick = { viewModel.load(tenantSlug) }) { Text("Reload") }
                    }
                }
                item {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text("Distinct game-admin levels", modifier = Modifier.weight(1f))
                        // The switch is disabled while tierSaving is true, and it passes the
                        // tenant slug straight to setAdminTierLevels with the new checked value.
                        androidx.compose.material3.Switch(
                            checked = state.adminTierLevelsEnabled,
                            onCheckedChange = { viewModel.setAdminTierLevels(tenantSlug, it) },
                            enabled = !state.tierSaving,
                        )
                    }
                }
                // Only raises the local flag; the dialog itself is drawn after the scaffold.
                item { TextButton(onClick = { showAddRole = true }) { Text("+ Add Custom Role") } }
                // Items are keyed by role.name, and LazyColumn throws on duplicate keys, so role
                // names must be unique. Built-in roles get a null onDelete, which hides their
                // delete icon.
                items(state.map.roles, key = { it.name }) { role ->
                    PermissionRoleCard(
                        role = role,
                        groups = state.map.groups,
                        keyMeta = state.map.keyMeta,
                        onToggle = { key -> viewModel.toggle(role.name, key) },
                        onDelete = if (role.builtin) null else { { pendingDelete = role.name } },
                    )
                }
                // A status message is appended as the last item only when it is non-null.
                state.message?.let { item { Text(it) } }
            }
        }
    }

    // The dialog closes right after onAdd, passing name and label exactly as typed, with no
    // trimming here.
    if (showAddRole) {
        AddRoleDialog(
            onDismiss = { showAddRole = false },
            onAdd = { name, label ->
                viewModel.addRole(name, label)
                showAddRole = false
            },
        )
    }

    // pendingDelete holds the name of the role awaiting confirmation. Confirming calls removeRole
    // and then clears it, and dismissing or cancelling only clears it.
    pendingDelete?.let { name ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { Text("Delete role $name?") },
            text = { Text("This cannot be undone.") },
            confirmButton = {
                Button(
                    onClick = { viewModel.removeRole(name); pendingDelete = null },
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = com.valtaro.android.ui.theme.RefugeBlood,
                    ),
                ) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text("Cancel") } },
        )
    }
}

/**
 * Draws one role as a card: a header with its label, name and an optional delete icon, then each
 * group's keys as checkbox rows. Checking state is read from role.permissions, and every change is
 * reported through onToggle.
 */
@Composable
internal fun PermissionRoleCard(
    role: PermissionRoleDef,
    groups: List<PermissionGroup>,
    keyMeta: Map<String, PermissionKeyMeta>,
    onToggle: (String) -> Unit,
    onDelete: (() -> Unit)?,
) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Header: role label, role name, delete (custom roles).
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    // A blank label falls back to the role name, such as a custom role added with
                    // an empty display name.
                    Text(
                        text = role.label.ifBlank { role.name },
                        color = com.valtaro.android.ui.theme.RefugeAmber,
                        fontWeight = FontWeight.Black,
                    )
                    // Shows, for example, "admin • built-in" for a built-in role and just
                    // "moderator" for a custom one.
                    Text(
                        text = role.name + if (role.builtin) " • built-in" else "",
                        color = com.valtaro.android.ui.theme.RefugeAsh,
                        fontSize = 10.sp,
                    )
                }
                // The icon appears only when the caller supplies a handler, which
                // PermissionsScreen does for non-built-in roles only.
                if (onDelete != null) {
                    IconButton(onClick = onDelete) {
                        Icon(Icons.Default.Delete, contentDescription = "Delete role", tint = com.valtaro.android.ui.theme.RefugeAsh)
                    }
                }
            }

            // Groups fix both the order and the set of keys shown, so a key present in
            // role.permissions but in no group gets no checkbox.
            groups.forEach { group ->
                Text(
                    text = group.label.uppercase(),
                    color = com.valtaro.android.ui.theme.RefugeAsh,
                    fontSize = 9.sp,
                    letterSpacing = 1.sp,
                )
                // meta is null when keyMeta has no entry for the key, and the text below handles
                // that case.
                group.keys.forEach { key ->
                    val meta = keyMeta[key]
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Checked only when the map holds true, so a missing key and false both
                        // show unchecked. The new value is ignored and onToggle(key) is called,
                        // leaving the flip to the view model.
                        Checkbox(
                            checked = role.permissions[key] == true,
                            onCheckedChange = { onToggle(key) },
                        )
                        Column(modifier = Modifier.weight(1f)) {
                            // Shows the meta label when it is non-blank, and otherwise the raw
                            // key, for example "roles.edit" when no metadata exists.
                            Text(
                                text = (meta?.label?.takeIf { it.isNotBlank() } ?: key),
                                color = com.valtaro.android.ui.theme.RefugeBone,
                                fontSize = 12.sp,
                            )
                            // The description row appears only when meta exists and its desc is
                            // neither null nor blank.
                            if (!meta?.desc.isNullOrBlank()) {
                                Text(
                                    text = meta?.desc ?: "",
                                    color = com.valtaro.android.ui.theme.RefugeAsh,
                                    fontSize = 9.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// ── Add custom role dialog ────────────────────────────────────────
@Composable
private fun AddRoleDialog(onDismiss: () -> Unit, onAdd: (String, String) -> Unit) {
    // Both fields start empty each time the dialog opens, because the dialog leaves composition
    // when showAddRole is false.
    var name by remember { mutableStateOf("") }
    var label by remember { mutableStateOf("") }
    // Add is enabled only for a non-blank name, while the label may stay empty, in which case the
    // card falls back to the name.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add Custom Role") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                OutlinedTextField(
                    value = name, onValueChange = { name = it },
                    label = { Text("Role key (e.g. moderator)") }, singleLine = true,
                )
                OutlinedTextField(
                    value = label, onValueChange = { label = it },
                    label = { Text("Display name (e.g. Moderator)") }, singleLine = true,
                )
            }
        },
        confirmButton = { Button(onClick = { onAdd(name, label) }, enabled = name.isNotBlank()) { Text("Add") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
