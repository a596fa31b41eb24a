/*
 * Shows one server's public waypoints and passes user actions on to WaypointsViewModel.
 * WaypointsScreen collects the view model's ui state and loads waypoints and permissions for the
 * given serverSlug. It also holds local state for which dialog is open: the editor, a delete
 * confirmation or a teleport confirmation. Cards only raise callbacks, and the screen turns them
 * into save, delete or teleportMe calls once a dialog confirms. WaypointEditor checks input
 * locally and hands back a Waypoint copy. waypointMessage turns a failure into readable text.
 */
package com.valtaro.android.ui.screens.waypoints

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PersonPin
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.Waypoint
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel
import org.json.JSONObject
import retrofit2.HttpException

@Composable
fun WaypointsScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    onOpenMap: (x: Int, z: Int) -> Unit = { _, _ -> },
    viewModel: WaypointsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen can show a stale snapshot until it resumes.
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    val snack = remember { SnackbarHostState() }
    // The waypoint being edited, or null when the editor should create a new one; it is read only
    // when showEditor is true.
    var editing by remember { mutableStateOf<Waypoint?>(null) }
    var showEditor by remember { mutableStateOf(false) }
    // Non-null while the delete confirmation is open; clearing it closes the dialog.
    var deleteTarget by remember { mutableStateOf<Waypoint?>(null) }
    var teleportTarget by remember { mutableStateOf<Waypoint?>(null) }

    // Keyed on serverSlug, so opening another server reloads both the list and the write
    // permission. Rotation or recomposition with the same slug does not reload.
    LaunchedEffect(serverSlug) {
        viewModel.load(serverSlug)
        viewModel.loadPermissions(serverSlug)
    }
    // Restarts whenever notice changes. showSnackbar suspends until the snackbar is dismissed or
    // times out, and only then is the notice cleared. If the same text is posted again, the key
    // goes to null and back, so it shows again.
    LaunchedEffect(ui.notice) {
        ui.notice?.let {
            snack.showSnackbar(it)
            viewModel.clearNotice()
        }
    }

    ScreenScaffold(
        title = "Waypoints",
        subtitle = "${ui.waypoints.size} public destinations",
        onNavigateBack = onNavigateBack,
        actions = {
            if (ui.canWrite) {
                // Clears editing before opening, so Add never reuses the last card that was
                // edited.
                TextButton(onClick = {
                    editing = null
                    showEditor = true
                }) {
                    Icon(Icons.Filled.Add, contentDescription = null)
                    Spacer(Modifier.width(4.dp))
                    Text("Add")
                }
            }
        },
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Order matters. While loading, a previous loadError or list is hidden. An error wins
            // over an empty list, so a failed load shows Retry rather than "No waypoints".
            when {
                ui.loading -> LoadingState("Loading waypoints…")
                // Retry reloads only the waypoints. Permissions from the first LaunchedEffect are
                // kept.
                ui.loadError != null -> ErrorState(ui.loadError!!, onRetry = { viewModel.load(serverSlug) })
                ui.waypoints.isEmpty() -> EmptyState(
                    icon = Icons.Filled.LocationOff,
                    message = "No waypoints",
                    description = "Add a public destination for the map and /ftw travel",
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Names serve as LazyColumn keys, so the list relies on waypoint names being
                    // unique; duplicate keys are rejected by Compose.
                    items(ui.waypoints, key = { it.name }) { wp ->
                        WaypointCard(
                            waypoint = wp,
                            canWrite = ui.canWrite,
                            onMap = { onOpenMap(wp.x, wp.z) },
                            onTeleport = { teleportTarget = wp },
                            onEdit = {
                                editing = wp
                                showEditor = true
                            },
                            onDelete = { deleteTarget = wp },
                        )
                    }
                }
            }
            // The host is placed inside the Box so it overlays the list at the bottom instead of
            // taking layout space.
            SnackbarHost(hostState = snack, modifier = Modifier.align(Alignment.BottomCenter))
            // Declared after the list and snackbar host, so the translucent overlay is drawn on
            // top of both while a save, delete or teleport is in flight.
            if (ui.mutating) {
                Surface(Modifier.fillMaxSize(), color = refugeMidnight.copy(alpha = 0.76f)) {
                    Box(contentAlignment = Alignment.Center) {
                        LoadingState(message = "Updating waypoints…", modifier = Modifier.heightIn(min = 220.dp))
                    }
                }
            }
        }
    }

    // The editor is called only while showEditor is true, so its remembered fields are rebuilt
    // each time it opens.
    if (showEditor) {
        WaypointEditor(
            initial = editing,
            onDismiss = { showEditor = false },
            onSave = { wp ->
                viewModel.save(serverSlug, wp)
                showEditor = false
            },
        )
    }
    deleteTarget?.let { wp ->
        ConfirmDialog(
            title = "Delete waypoint?",
            message = "Remove ${wp.name} from the map and public /ftw destinations?",
            confirmLabel = "Delete",
            onConfirm = {
                viewModel.delete(serverSlug, wp.name)
                deleteTarget = null
            },
            onDismiss = { deleteTarget = null },
        )
    }
    // Teleport is offered to every user, not only those with write permission, but it still needs
    // this confirmation first.
    teleportTarget?.let { wp ->
        ConfirmDialog(
            title = "Teleport your player?",
            message = "Move the Steam account linked to this ValtaRo login to ${wp.name}? You must be online in-game.",
            confirmLabel = "Teleport me",
            onConfirm = {
                viewModel.teleportMe(serverSlug, wp)
                teleportTarget = null
            },
            onDismiss = { teleportTarget = null },
        )
    }
}

@Composable
private fun WaypointCard(
    waypoint: Waypoint,
    canWrite: Boolean,
    onMap: () -> Unit,
    onTeleport: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Menu open state is per card, and the items reset it before calling back, so the menu never
    // stays open over a dialog.
    var menu by remember { mutableStateOf(false) }
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = refugePanel),
        border = BorderStroke(1.dp, refugeFog),
    ) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Place, contentDescription = null, tint = refugeAmber, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    waypoint.name,
                    color = refugeBone,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    "X ${waypoint.x} · Y ${waypoint.y} · Z ${waypoint.z}",
                    color = refugeAsh,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Blank creator names are hidden rather than shown as "by ".
                if (waypoint.createdByName.isNotBlank()) {
                    Text("by ${waypoint.createdByName}", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                }
            }
            IconButton(onClick = onMap, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Filled.Map, contentDescription = "Map", tint = refugeAmber)
            }
            IconButton(onClick = onTeleport, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Filled.PersonPin, contentDescription = "Teleport me", tint = refugeFog)
            }
            // Edit and Delete are reachable only through this menu, so a missing write permission
            // removes both.
            if (canWrite) {
                Box {
                    IconButton(onClick = { menu = true }, modifier = Modifier.size(40.dp)) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "Options", tint = refugeFog)
                    }
                    DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                        DropdownMenuItem(text = { Text("Edit") }, onClick = { menu = false; onEdit() })
                        DropdownMenuItem(text = { Text("Delete", color = refugeBlood) }, onClick = { menu = false; onDelete() })
                    }
                }
            }
        }
    }
}

@Composable
private fun WaypointEditor(
    initial: Waypoint?,
    onDismiss: () -> Unit,
    onSave: (Waypoint) -> Unit,
) {
    // Keyed on initial, so a different waypoint passed in resets all four fields. New waypoints
    // start with an empty name and coordinates of "0".
    var name by remember(initial) { mutableStateOf(initial?.name ?: "") }
    var x by remember(initial) { mutableStateOf(initial?.x?.toString() ?: "0") }
    var y by remember(initial) { mutableStateOf(initial?.y?.toString() ?: "0") }
    var z by remember(initial) { mutableStateOf(initial?.z?.toString() ?: "0") }
    // The name is trimmed and lowercased before both the check and the save. For example "
    // North_Gate " becomes "north_gate", which passes, while "North Gate" becomes "north gate" and
    // fails because of the space.
    val normalized = name.trim().lowercase()
    val validName = normalized.matches(Regex("^[a-z0-9_-]{1,32}$"))
    // Each coordinate must parse as an Int. Text like "-", "1-2" or a value beyond Int range makes
    // Save disabled rather than throwing later in toInt.
    val valid = validName && x.toIntOrNull() != null && y.toIntOrNull() != null && z.toIntOrNull() != null

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (initial == null) "New waypoint" else "Edit ${initial.name}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Names cannot change while editing, so the edited copy keeps the original name.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Name") },
                    singleLine = true,
                    enabled = initial == null,
                    modifier = Modifier.fillMaxWidth(),
                )
                // No error is shown for an empty field, though Save is still disabled because the
                // regex needs at least one character.
                if (name.isNotBlank() && !validName) {
                    Text("Use 1–32 letters, digits, _ or -.", color = refugeBlood, style = MaterialTheme.typography.bodySmall)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    CoordinateField(
                        x,
                        { x = it },
                        "X",
                        Modifier.weight(1f),
                    )
                    CoordinateField(
                        y,
                        { y = it },
                        "Y",
                        Modifier.weight(1f),
                    )
                    CoordinateField(
                        z,
                        { z = it },
                        "Z",
                        Modifier.weight(1f),
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onSave((initial ?: Waypoint()).copy(name = normalized, x = x.toInt(), y = y.toInt(), z = z.toInt())) },
                enabled = valid,
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

// Keeps only digits and minus signs in the entered coordinate.
@Composable
private fun CoordinateField(value: String, onChange: (String) -> Unit, label: String, modifier: Modifier) = OutlinedTextField(
    value = value,
    onValueChange = { onChange(it.filter { char -> char.isDigit() || char == '-' }) },
    label = { Text(label) },
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    singleLine = true,
    modifier = modifier,
)

// Prefers the "message" or "error" field of a JSON error body over the exception message.
internal fun Throwable.waypointMessage(fallback: String): String {
    // Only a Retrofit HttpException has a response body. Other throwables skip straight to their
    // own message.
    val http = this as? HttpException
    val body = http?.response()?.errorBody()?.string()
    if (!body.isNullOrBlank()) {
        // A body that is not a JSON object makes JSONObject throw. runCatching turns that into
        // null, and the exception message is used instead.
        val parsed = runCatching {
            // optString returns an empty string for a missing key. So {"error":"taken"} yields
            // "taken", and a body with neither key falls through.
            JSONObject(body).let { it.optString("message").ifBlank { it.optString("error") } }
        }.getOrNull()
        if (!parsed.isNullOrBlank()) return parsed
    }
    // Blank or null messages fall back to the caller's text, so the result is never empty unless
    // the fallback is.
    return message?.takeIf { it.isNotBlank() } ?: fallback
}
