/*
 * Live map screen for one server: it wires MapViewModel state into MapCanvas and layers bottom
 * panels, a player sheet and dialogs over it. Loading runs in two effects. One loads permissions
 * per tenant, and the other loads meta and starts polling per server and mode, stopping the
 * polling on dispose. Remembered local flags record which dialog or sheet is open, and each action
 * clears its flag before calling the view model or a navigation callback. readOnly gates
 * permissions loading, entity selection from the canvas, the long-press actions, claim removal and
 * the backups link.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.MapClaim
import com.valtaro.android.data.model.MapClaimBlock
import com.valtaro.android.ui.screens.players.TextInputDialog
import kotlinx.coroutines.launch

/**
 * The live map of one server. In read-only (player) mode the player navigator, layer menu and
 * every admin action are hidden and only the player overlay is polled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapScreen(
    tenantSlug: String,
    serverSlug: String,
    onBack: () -> Unit,
    onPlayerDetail: (String, String?) -> Unit = { _, _ -> },
    onPrefabPlacer: (Int, Int) -> Unit = { _, _ -> },
    onBulkActions: (Int, Int) -> Unit = { _, _ -> },
    onNavigateToRegionBackups: () -> Unit = {},
    onNavigateToServer: (String, String) -> Unit = { _, _ -> },
    onTileClick: (Int, Int) -> Unit = { _, _ -> },
    onTileLongClick: (Int, Int) -> Unit = { _, _ -> },
    onRefresh: () -> Unit = {},
    readOnly: Boolean = false,
    focusX: Int? = null,
    focusZ: Int? = null,
    viewModel: MapViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsState()
    // The camera is shared by the canvas and the player navigator, which calls focusOn to centre a
    // chosen player.
    val cameraState = remember { CameraState() }
    val showPlayerNavigator = remember { mutableStateOf(false) }
    val showUncoverConfirm = remember { mutableStateOf(false) }
    // Holds the pressed tile's X and Z until the action dialog closes. Null means no dialog.
    val longPress = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    // Pairs the claim with the block that was tapped, so the confirm dialog can name both and pass
    // both to removeClaim.
    val claimToRemove = remember { mutableStateOf<Pair<MapClaim, MapClaimBlock>?>(null) }
    // Holds "Kick" or "Ban". This name both titles the reason dialog and chooses which view model
    // call runs.
    val reasonFor = remember { mutableStateOf<String?>(null) }

    // The same sheet state is handed to hideBottomSheet, which both the dismiss path and the
    // player buttons use.
    val navigatorSheet = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    // Rights follow the tenant, which a map opened from the hub learns only after its first frame.
    LaunchedEffect(tenantSlug) {
        // Read-only mode never asks for permissions.
        if (!readOnly) viewModel.loadPermissions(tenantSlug)
    }
    // Polling starts after loadMeta has raised the load counter, so its results pass the check.
    DisposableEffect(serverSlug, readOnly) {
        // The effect is keyed on both serverSlug and readOnly. Changing either runs onDispose to
        // stop polling, then loads meta and starts polling again in the new mode.
        viewModel.loadMeta(serverSlug)
        viewModel.startPolling(serverSlug, playerMode = readOnly)
        onDispose { viewModel.stopPolling() }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { MapScreenTitle(uiState)() },
                navigationIcon = { MapScreenNavigationButton(readOnly, onBack)() },
                actions = { MapScreenTopBarActions(readOnly, viewModel, serverSlug, cameraState, showPlayerNavigator, uiState, showUncoverConfirm)(this) },
            )
        },
    ) { padding ->
        val state = uiState.value
        Box(Modifier.fillMaxSize().padding(padding)) {
            val meta = state.meta
            // The canvas appears once meta exists. Before then, a spinner shows only while
            // isLoading is true, and otherwise the area stays empty.
            if (meta != null) {
                // In read-only mode, a long press goes to onTileLongClick and entity taps are
                // ignored. Otherwise, a long press opens the place/spawn dialog, and a claim tap
                // asks for removal only when canRemoveClaims is true.
                MapCanvas(
                    meta = meta,
                    info = state.info,
                    serverSlug = serverSlug,
                    bitmap = state.baseBitmap,
                    entities = state.entities,
                    claims = state.claims,
                    claimSize = state.claimSize,
                    vehicles = state.vehicles,
                    waypoints = state.waypoints,
                    showEntities = state.showEntities,
                    showClaims = state.showClaims,
                    showVehicles = state.showVehicles,
                    showWaypoints = state.showWaypoints,
                    onEntityClick = { if (!readOnly) viewModel.selectEntity(serverSlug, it) },
                    onMapLongPress = { x, z -> if (readOnly) onTileLongClick(x, z) else longPress.value = x to z },
                    onClaimClick = { claim, block -> if (!readOnly && state.canRemoveClaims) claimToRemove.value = claim to block },
                    moveTarget = state.moveTarget,
                    onMoveDestinationSelected = viewModel::chooseMoveDestination,
                    cameraState = cameraState,
                    initialFocusX = focusX,
                    initialFocusZ = focusZ,
                    modifier = Modifier.fillMaxSize(),
                )
            } else if (state.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
            // From top to bottom, the column holds the error, overlay warning, action message,
            // backups link, move bar and entity panel.
            Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                state.error?.let { Text(it) }
                state.overlayWarning?.let { Text(it) }
                state.actionMessage?.let { msg ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(msg, Modifier.weight(1f))
                        TextButton(onClick = viewModel::clearActionMessage) { Text("Dismiss") }
                    }
                }
                if (!readOnly) {
                    TextButton(onClick = onNavigateToRegionBackups) { Text("Region backups") }
                }
                // The move bar shows while moveTarget is set. The canvas reports a destination
                // through chooseMoveDestination, and Move is enabled only when pendingMoveX and
                // pendingMoveZ are both set and no action is busy.
                state.moveTarget?.let { target ->
                    Surface(tonalElevation = 3.dp) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            val x = state.pendingMoveX
                            val z = state.pendingMoveZ
                            // For example, it reads "Move <name> to X 120, Z -40" once both
                            // coordinates are set, and otherwise asks for a tap.
                            Text(if (x != null && z != null) "Move ${target.name} to X $x, Z $z" else "Tap the destination for ${target.name}", Modifier.weight(1f))
                            TextButton(onClick = viewModel::cancelMove) { Text("Cancel") }
                            Button(onClick = { viewModel.confirmMove(serverSlug) }, enabled = x != null && z != null && !state.actionBusy) { Text("Move") }
                        }
                    }
                }
                state.selectedEntity?.let { entity ->
                    Surface(tonalElevation = 3.dp) {
                        Column(Modifier.padding(8.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // A blank entity name falls back to its kind.
                                Text(entity.name.ifBlank { entity.kind }, Modifier.weight(1f))
                                TextButton(onClick = { viewModel.selectEntity(serverSlug, null) }) { Text("Close") }
                            }
                            // toInt truncates toward zero, so an X of -3.7 shows as -3.
                            Text("X ${entity.x.toInt()}, Y ${entity.y.toInt()}, Z ${entity.z.toInt()}")
                            if (state.selectedPlayerLoading) CircularProgressIndicator()
                            state.selectedPlayerError?.let { Text(it) }
                            val pid = entity.platformId
                            // Player actions appear only for kind "player" with a non-blank
                            // platformId.
                            if (entity.kind == "player" && !pid.isNullOrBlank()) {
                                // A profile that has not loaded yet counts as not banned, so Ban
                                // shows until the profile says otherwise.
                                val banned = state.selectedPlayerProfile?.isBanned == true
                                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                    TextButton(onClick = { onPlayerDetail(pid, null) }) { Text("Details") }
                                    TextButton(onClick = { viewModel.beginMove(entity) }) { Text("Move") }
                                    if (state.canKickPlayers) {
                                        TextButton(onClick = { reasonFor.value = "Kick" }, enabled = !state.actionBusy) { Text("Kick") }
                                    }
                                    if (state.canBanPlayers) {
                                        // Ban and Unban also need canBanPlayers. Unban runs
                                        // straight away, while Ban first asks for a reason.
                                        if (banned) TextButton(onClick = { viewModel.unbanSelectedPlayer(serverSlug) }, enabled = !state.actionBusy) { Text("Unban") }
                                        else TextButton(onClick = { reasonFor.value = "Ban" }, enabled = !state.actionBusy) { Text("Ban") }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The navigator sheet lists only entities of kind "player".
    if (showPlayerNavigator.value) {
        ModalBottomSheet(
            onDismissRequest = { scope.launch { hideBottomSheet(navigatorSheet, viewModel, serverSlug, showPlayerNavigator) } },
            sheetState = navigatorSheet,
        ) {
            // Reading uiState.value here means the list follows each poll while the sheet is open.
            uiState.value.entities.filter { it.kind == "player" }.forEach { player ->
                TextButton(onClick = {
                    scope.launch {
                        // Everything runs in one coroutine, so selection and camera focus happen
                        // only after hideBottomSheet returns.
                        hideBottomSheet(navigatorSheet, viewModel, serverSlug, showPlayerNavigator)
                        viewModel.selectEntity(serverSlug, player)
                        cameraState.focusOn(player.x, player.z)
                    }
                }) { Text(player.name) }
            }
        }
    }
    if (showUncoverConfirm.value) {
        // Uncover runs only after this confirmation, and the dialog flag is cleared before the
        // call.
        AlertDialog(
            onDismissRequest = { showUncoverConfirm.value = false },
            title = { Text("Uncover whole map?") },
            text = { Text("The server renders the entire world map. This can take a while.") },
            confirmButton = { TextButton(onClick = { showUncoverConfirm.value = false; viewModel.uncover(serverSlug) }) { Text("Uncover") } },
            dismissButton = { TextButton(onClick = { showUncoverConfirm.value = false }) { Text("Cancel") } },
        )
    }
    longPress.value?.let { (x, z) ->
        AlertDialog(
            onDismissRequest = { longPress.value = null },
            title = { Text("X $x, Z $z") },
            text = {
                Column {
                    // Each choice clears longPress before calling the navigation callback, so the
                    // dialog is already gone afterwards.
                    TextButton(onClick = { longPress.value = null; onPrefabPlacer(x, z) }) { Text("Place prefab here") }
                    TextButton(onClick = { longPress.value = null; onBulkActions(x, z) }) { Text("Spawn horde here") }
                }
            },
            confirmButton = { TextButton(onClick = { longPress.value = null }) { Text("Close") } },
        )
    }
    reasonFor.value?.let { action ->
        TextInputDialog("$action player", "Reason", "$action now", allowBlank = true, onDismiss = { reasonFor.value = null }) {
            reasonFor.value = null
            // Any action other than "Kick" bans, with null passed as the third argument. A blank
            // reason is accepted because allowBlank is true.
            if (action == "Kick") viewModel.kickSelectedPlayer(serverSlug, it) else viewModel.banSelectedPlayer(serverSlug, it, null)
        }
    }
    // A blank playerName is shown as "Player" in the confirmation text.
    claimToRemove.value?.let { (claim, block) ->
        AlertDialog(
            onDismissRequest = { claimToRemove.value = null },
            title = { Text("Remove claim block?") },
            text = { Text("${claim.playerName.ifBlank { "Player" }}'s claim block at X ${block.x}, Y ${block.y}, Z ${block.z}") },
            confirmButton = { TextButton(onClick = { claimToRemove.value = null; viewModel.removeClaim(serverSlug, claim, block) }) { Text("Remove") } },
            dismissButton = { TextButton(onClick = { claimToRemove.value = null }) { Text("Cancel") } },
        )
    }
}
