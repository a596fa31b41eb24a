/*
 * Renders the access-control screen for one server as three tabs: bans, whitelist and Discord
 * allowlist sync. All of it is drawn from the BansUiState that BansViewModel exposes. BansScreen
 * collects that state, starts the first load and passes notices to a snackbar. It holds only
 * short-lived dialog state and forwards every change to the view model along with the server slug.
 * Tab indexes 0, 1 and 2 pick the ban list, the whitelist and the sync panel, and the same
 * numbering drives the loading check, the add button and which add dialog opens. Row removals go
 * through a confirmation dialog first, and the sync preview dialog shows whenever the view model
 * holds a preview.
 */
package com.valtaro.android.ui.screens.bans

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.SyncDisabled
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.valtaro.android.data.model.AllowlistSyncPreview
import com.valtaro.android.data.model.Ban
import com.valtaro.android.data.model.WhitelistEntry
import com.valtaro.android.ui.components.BigButton
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.DarkCard
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeCharcoal2

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun BansScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: BansViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection stops reading the flow while the screen is below STARTED, so a
    // backgrounded screen does not recompose on updates.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // The host is remembered so the same snackbar queue survives recomposition; the notice effect
    // below and the SnackbarHost at the bottom of the Box share it.
    val snack = remember { SnackbarHostState() }
    // These four flags live only in this composition through plain remember, so an open dialog and
    // its selection are lost on a configuration change, unlike the view-model state.
    var showAddBan by remember { mutableStateOf(false) }
    var showAddWhitelist by remember { mutableStateOf(false) }
    // A non-null value both opens the unban confirmation and carries the record to remove; setting
    // it back to null closes the dialog.
    var bannedToRemove by remember { mutableStateOf<Ban?>(null) }
    var whitelistToRemove by remember { mutableStateOf<WhitelistEntry?>(null) }
    // Keyed on the slug, so loading runs once when the screen enters composition and again only if
    // a different server slug is passed in.
    LaunchedEffect(serverSlug) { viewModel.loadBans(serverSlug) }
    // Keyed on the notice text. showSnackbar suspends until the snackbar is dismissed or times
    // out, and only then is the notice cleared. If a new notice replaces it first, this effect is
    // cancelled and restarts with the new text, and the old one is never cleared.
    LaunchedEffect(ui.notice) {
        ui.notice?.let {
            snack.showSnackbar(it)
            viewModel.clearNotice()
        }
    }

    // The refresh action is disabled while a load or mutation is running, so a reload cannot
    // overlap an add or remove in progress.
    ScreenScaffold(
        title = "Access Control",
        subtitle = serverSlug,
        onNavigateBack = onNavigateBack,
        actions = {
            IconButton(
                onClick = { viewModel.load(serverSlug) },
                enabled = !ui.isLoading && !ui.isMutating
            ) { Icon(Icons.Default.Refresh, "Refresh") }
        },
    ) {
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                // Order matters: each label's position is the tab index that the when branches,
                // currentItemsEmpty and the add button's visibility all test.
                val tabs = listOf("Bans" to Icons.Default.Block, "Whitelist" to Icons.Default.Security, "Allow Sync" to Icons.Default.Sync)
                // Selecting a tab goes through the view model with the slug, so the selected index
                // is part of UI state rather than local state.
                TabRow(selectedTabIndex = ui.selectedTab, containerColor = RefugeCharcoal2, contentColor = RefugeBlood) {
                    tabs.forEachIndexed { idx, (label, icon) ->
                        Tab(selected = ui.selectedTab == idx, onClick = { viewModel.selectTab(idx, serverSlug) },
                            text = { Text(label, fontSize = 12.sp) }, icon = { Icon(icon, null, modifier = Modifier.size(16.dp)) })
                    }
                }
                // Switching tabs animates between the old and new content; the branch below
                // chooses content from the animated tab value.
                AnimatedContent(targetState = ui.selectedTab, label = "bans_tab") { tab ->
                    when {
                        // The spinner replaces content only when loading and the current tab has
                        // nothing to show. A refresh over existing rows leaves the list visible
                        // instead of blanking it.
                        ui.isLoading && currentItemsEmpty(ui)
                        -> LoadingState()
                        tab == 0
                            -> BanList(ui) { bannedToRemove = it }
                        tab == 1
                            -> {
                            WhitelistList(ui) { whitelistToRemove = it }
                        }

                        else
                            -> SyncPanel(ui, viewModel, serverSlug)
                    }
                }
            }
            // The add button is hidden on the sync tab (index 2). The when inside its click
            // handler has no branch for that index, so nothing opens there.
            AnimatedVisibility(
                visible = ui.selectedTab != 2,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp),
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                FloatingActionButton(
                    onClick = {
                        when (ui.selectedTab) {
                            0 -> showAddBan = true
                            1 -> showAddWhitelist = true
                        }
                    },
                    containerColor = RefugeBlood,
                    contentColor = RefugeBone
                ) { Icon(Icons.Default.Add, "Add") }
            }
            // Placed last in the Box so the snackbar draws above the tab content and the add
            // button.
            SnackbarHost(snack, Modifier.align(Alignment.BottomCenter))
        }
    }

    // The dialog closes right after handing its input to the view model; it does not wait for the
    // add to finish.
    if (showAddBan) {
        AddBanDialog(
            onDismiss = { showAddBan = false },
            onConfirm = { platformId, name, reason, durationHours ->
                viewModel.addBan(
                    serverSlug,
                    platformId,
                    name,
                    reason,
                    durationHours
                )
                showAddBan = false
            }
        )
    }
    if (showAddWhitelist) {
        // syncLocked mirrors ui.syncEnabled, so the dialog disables its fields and its Add button
        // while Discord role sync is on.
        AddWhitelistDialog(
            syncLocked = ui.syncEnabled,
            onDismiss = { showAddWhitelist = false },
            onConfirm = { platformId, name, notes ->
                viewModel.addWhitelist(
                    serverSlug,
                    platformId,
                    name,
                    notes
                )
                showAddWhitelist = false
            }
        )
    }
    // The prompt names the player, or the platform id when the name is blank. Confirming passes
    // the whole Ban record to removeBan.
    bannedToRemove?.let { banned ->
        val id = banned.playerName.ifBlank { banned.platformId }
        ConfirmDialog(
            title = "Remove ban?",
            message = "Unban $id? The server blacklist will be updated.",
            confirmLabel = "Unban",
            onConfirm = {
                viewModel.removeBan(serverSlug, banned)
                bannedToRemove = null
            },
            onDismiss = { bannedToRemove = null }
        )
    }
    // Only the platform id is passed to removeWhitelist, the same field the whitelist list uses as
    // its row key.
    whitelistToRemove?.let { entry ->
        val label = entry.playerName.ifBlank { entry.platformId }
        ConfirmDialog(
            title = "Remove from whitelist?",
            message = "Remove $label? Players outside a non-empty whitelist cannot join.",
            confirmLabel = "Remove",
            onConfirm = {
                viewModel.removeWhitelist(serverSlug, entry.platformId)
                whitelistToRemove = null
            },
            onDismiss = { whitelistToRemove = null }
        )
    }
    // The preview dialog is driven by view-model state, not a local flag. Closing it calls
    // clearPreview, which is how it disappears.
    ui.allowlistSyncPreview?.let { preview ->
        PreviewDialog(preview, viewModel::clearPreview)
    }
}

/**
 * Decides whether the loading spinner may replace the current tab. The sync tab counts as empty
 * when its settings object is null, because it has no list.
 */
private fun currentItemsEmpty(ui: BansUiState): Boolean = when (ui.selectedTab) {
    0 -> ui.bans.isEmpty()
    1 -> ui.whitelist.isEmpty()
    else -> ui.allowlistSync == null
}

@Composable
private fun BanList(ui: BansUiState, onDelete: (Ban) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        // When the agent is offline the banner says saved records are shown. Otherwise it names
        // bansSource, falling back to a fixed label when that source is blank.
        SourceBanner(
            ui.bansAgentOffline,
            if (ui.bansAgentOffline) "Agent offline · showing saved ban records"
            else "Source: ${ui.bansSource.ifBlank { "server + saved records" }}"
        )
        if (ui.bans.isEmpty()) {
            EmptyState(
                Icons.Default.Block,
                "No bans",
                "Use + to ban a Steam or platform identity"
            )
        } else {
            // The 88dp bottom padding is the 56dp floating button plus 16dp padding on each side,
            // so the last card can scroll clear of the button.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 88.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keys in a LazyColumn must be unique. Joining platformId and id keeps two records
                // for the same identity apart when their ids differ.
                items(ui.bans, key = { "${it.platformId}:${it.id}" }) { item ->
                    DarkCard(Modifier.animateItem()) {
                        Row(verticalAlignment = Alignment.Top) {
                            Column(Modifier.weight(1f)) {
                                Text(item.playerName.ifBlank { item.platformId }, fontWeight = FontWeight.SemiBold, color = RefugeBone)
                                Text(
                                    "${item.reason} · ${item.platform} · ${item.platformId}",
                                    color = RefugeAsh,
                                    style = MaterialTheme.typography.labelSmall
                                )
                                // Shows "server" when no source is recorded, and the ban time
                                // through formatTime, which falls back to the raw string if it
                                // cannot parse it.
                                Text(
                                    "Source: ${item.source.ifBlank { "server" }} · ${formatTime(item.bannedAt)}",
                                    color = RefugeAsh.copy(alpha = 0.75f),
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                            // Unban is offered only for records that have a platform id, which
                            // `removeBan` passes on; rows without a stored id unban via the console.
                            if (item.platformId.isNotBlank()) {
                                // Tapping only reports the record upward; the screen then asks for
                                // confirmation before anything is removed.
                                IconButton(onClick = { onDelete(item) }) {
                                    Icon(Icons.Default.PersonRemove, "Unban", tint = RefugeAmber)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun WhitelistList(ui: BansUiState, onDelete: (WhitelistEntry) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        // The banner text is checked in priority order: an offline agent wins over the sync lock,
        // and the live source name is shown only when neither applies.
        SourceBanner(
            ui.whitelistAgentOffline,
            when {
                ui.whitelistAgentOffline -> "Agent offline · live whitelist is unavailable"
                ui.syncEnabled -> "Discord role sync owns this whitelist · manual changes are locked"
                else -> "Live source: ${ui.whitelistSource.ifBlank { "serveradmin.xml" }}"
            }
        )
        // An empty list means two different things here: with the agent offline the real whitelist
        // is unknown, otherwise the whitelist really is empty.
        if (ui.whitelist.isEmpty()) {
            EmptyState(
                if (ui.whitelistAgentOffline) Icons.Default.CloudOff else Icons.Default.Block,
                if (ui.whitelistAgentOffline) "Whitelist unavailable" else "Whitelist is empty",
                if (ui.whitelistAgentOffline) "Reconnect the server Agent and refresh"
                else "An empty whitelist allows normal server admission"
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 88.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp)
            ) {
                // Rows are keyed by platform id alone, so each identity must appear at most once
                // in the list given to the LazyColumn.
                items(ui.whitelist, key = { it.platformId }) { item ->
                    DarkCard(Modifier.animateItem(), padding = 8.dp) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(item.playerName.ifBlank { item.platformId }, fontWeight = FontWeight.Medium, color = RefugeBone)
                                Text(
                                    item.platformId,
                                    color = RefugeAsh,
                                    style = MaterialTheme.typography.labelSmall
                                )
                                // Only a null note falls back to the platform name; an empty notes
                                // string shows as a blank line.
                                Text(
                                    item.notes ?: item.platform,
                                    color = RefugeAsh,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                            // Removal is disabled and the icon greyed while role sync is enabled,
                            // matching the lock shown in the banner and in the add dialog.
                            IconButton(
                                onClick = { onDelete(item) },
                                enabled = !ui.syncEnabled
                            ) {
                                Icon(
                                    Icons.Default.RemoveCircle,
                                    "Remove",
                                    tint = if (ui.syncEnabled) RefugeAsh else RefugeAmber
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SourceBanner(offline: Boolean, text: String) {
    // Offline banners use the red tone and others the amber tone, both at 12% alpha over the
    // background.
    Surface(color = (if (offline) RefugeBlood else RefugeAmber).copy(alpha = 0.12f), modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                if (offline) Icons.Default.CloudOff else Icons.Default.Sync,
                null,
                modifier = Modifier.size(16.dp),
                tint = if (offline) RefugeBlood else RefugeAmber
            )
            Spacer(Modifier.width(7.dp))
            Text(text, style = MaterialTheme.typography.labelSmall, color = RefugeBone)
        }
    }
}

@Composable
private fun SyncPanel(ui: BansUiState, viewModel: BansViewModel, serverSlug: String) {
    // With no sync settings loaded, the panel shows an error with a retry that calls
    // loadAllowlistSync and returns before building the list.
    val state = ui.allowlistSync ?: run {
        ErrorState("Discord allowlist settings are unavailable", { viewModel.loadAllowlistSync(serverSlug) })
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            DarkCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        if (state.enabled) Icons.Default.Sync else Icons.Default.SyncDisabled,
                        null,
                        tint = if (state.enabled) OnlineGreen else RefugeAmber
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            if (state.enabled) "Discord Allowlist Sync is active" else "Discord Allowlist Sync is stopped",
                            fontWeight = FontWeight.Black,
                            color = RefugeBone
                        )
                        // Shows the provisioning status when the server reports one, otherwise a
                        // hint to review the token and role settings.
                        Text(
                            state.provisionStatus ?: "Review the Bot Token and role IDs below",
                            style = MaterialTheme.typography.labelSmall,
                            color = RefugeAsh
                        )
                    }
                    // One tap flips the flag and then saves, in that order, so activating or
                    // stopping is sent at once rather than waiting for Save Changes.
                    TextButton(
                        onClick = { viewModel.setSyncEnabled(!state.enabled); viewModel.saveAllowlistSync(serverSlug) },
                        enabled = !ui.isMutating
                    ) { Text(if (state.enabled) "Stop" else "Activate", fontWeight = FontWeight.Bold) }
                }
            }
        }
        item {
            Text(
                "Allowlist Roles",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
                color = RefugeBone
            )
        }
        // An empty role list gets its own single item, so the header and buttons still render
        // around it.
        if (state.roles.isEmpty()) {
            item { EmptyState(Icons.Default.Sync, "No allowlist roles", "Save a Discord role to begin") }
        } else {
            // Roles are keyed by id, so each role id must appear once for the keyed list to hold.
            items(state.roles, key = { it.id }) { role ->
                DarkCard(Modifier.animateItem()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(role.name, fontWeight = FontWeight.Black, style = MaterialTheme.typography.bodySmall, color = RefugeBone)
                            Text("Role ID: ${role.id}", style = MaterialTheme.typography.labelSmall, color = RefugeAsh)
                        }
                        StatusPill(
                            if (role.priorityGranted) "Priority" else "Standard",
                            if (role.priorityGranted) RefugeAmber else RefugeAsh
                        )
                        // Like every action on this panel, this is disabled while a mutation is
                        // running; only the role id is passed to the view model.
                        IconButton(onClick = { viewModel.toggleSyncRole(role.id) }, enabled = !ui.isMutating) {
                            Icon(Icons.Default.RemoveCircle, "Delete role", tint = RefugeBlood)
                        }
                    }
                }
            }
        }
        // Both buttons share one lazy item, so they always scroll together at the end of the list.
        item {
            BigButton(
                Icons.Default.Save,
                "Save Changes",
                enabled = !ui.isMutating
            ) { viewModel.saveAllowlistSync(serverSlug) }
            OutlinedButton(
                onClick = { viewModel.previewAllowlistSync(serverSlug) },
                enabled = !ui.isMutating,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(contentColor = RefugeAmber)
            ) {
                // The spinner follows the shared isMutating flag, so it shows on this button
                // during any mutation, including a plain save.
                if (ui.isMutating) CircularProgressIndicator(
                    Modifier.size(18.dp),
                    strokeWidth = 2.dp
                ) else Icon(Icons.Default.FactCheck, null)
                Spacer(Modifier.width(8.dp))
                Text("Preview Current Sync", fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun PreviewDialog(preview: AllowlistSyncPreview, onDismiss: () -> Unit) {
    // Tapping outside and the Close button both call onDismiss, which clears the preview in the
    // view model.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Current Allowlist Sync Preview", fontWeight = FontWeight.Black) },
        text = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 480.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(7.dp)
            ) {
                // These status lines are independent, so several can show at once; for example, a
                // skipped run with the agent offline shows both lines.
                if (preview.skipped) Text(
                    "Skipped: ${preview.skipReason ?: "no reason reported"}",
                    color = RefugeAmber
                )
                if (!preview.agentOnline) Text("Agent offline", color = RefugeBlood)
                // The no-changes message is suppressed for skipped runs, since a skipped preview
                // says nothing about whether changes are needed.
                if (preview.noChanges && !preview.skipped) Text(
                    "No whitelist changes are needed.",
                    color = OnlineGreen
                )
                // Additions are prefixed "+" in green and removals "−" in red, each naming the
                // player or, if the name is blank, the platform id, followed by the reason.
                preview.toAdd.forEach {
                    Text(
                        "+ ${it.name.ifBlank { it.platformId }} · ${it.reason}",
                        color = OnlineGreen,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                preview.toRemove.forEach {
                    Text(
                        "− ${it.name.ifBlank { it.platformId }} · ${it.reason}",
                        color = RefugeBlood,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        })
}

@Composable
private fun AddBanDialog(
    onDismiss: () -> Unit,
    onConfirm: (platformId: String, playerName: String, reason: String, durationHours: Int?) -> Unit
) {
    var platformId by remember { mutableStateOf("") }
    var playerName by remember { mutableStateOf("") }
    var reason by remember { mutableStateOf("") }
    var durationHours by remember { mutableStateOf("") }
    // Because the field keeps only digits, up to seven of them, any non-blank value parses.
    // duration is null only when the field is blank, which means a permanent ban.
    val duration = durationHours.toIntOrNull()
    // Platform id and reason are required, and a duration must be blank or positive. For example,
    // "" and "24" allow submitting, while "0" disables the button.
    val canSubmit = platformId.isNotBlank() && reason.isNotBlank() &&
        (durationHours.isBlank() || (duration ?: 0) > 0)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add Ban", fontWeight = FontWeight.Black) },
        text = {
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(
                    value = platformId,
                    onValueChange = { platformId = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Platform ID *") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = playerName,
                    onValueChange = { playerName = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Player Name") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Reason *") },
                    minLines = 2
                )
                Text("Duration", style = MaterialTheme.typography.labelSmall, color = RefugeAsh)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Each chip is selected when the text equals its value, so typing 168 by hand
                    // also highlights "7 days", and clearing the field selects Permanent.
                    listOf("Permanent" to "", "1 day" to "24", "7 days" to "168").forEach { (label, value) ->
                        FilterChip(
                            selected = durationHours == value,
                            onClick = { durationHours = value },
                            label = { Text(label) })
                    }
                }
                // Input is reduced to digits and capped at 7 characters, so pasting "1a2" gives
                // "12" and the largest value, 9999999, still fits in an Int. On confirm the text
                // fields are trimmed and a blank duration is sent as null.
                OutlinedTextField(
                    value = durationHours,
                    onValueChange = { input -> durationHours = input.filter(Char::isDigit).take(7) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Custom Hours") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    onConfirm(
                        platformId.trim(),
                        playerName.trim(),
                        reason.trim(),
                        durationHours.toIntOrNull()
                    )
                },
                enabled = canSubmit
            ) { Text("Add Ban") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } })
}

@Composable
private fun AddWhitelistDialog(
    syncLocked: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (platformId: String, playerName: String, notes: String) -> Unit
) {
    var platformId by remember { mutableStateOf("") }
    var playerName by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // Unlike the ban dialog, the values are passed on exactly as typed, and only the platform id
    // is required.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add to Whitelist", fontWeight = FontWeight.Black) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // While locked, every field and the Add button are disabled, so the dialog can
                // still be opened but cannot submit.
                if (syncLocked) Text(
                    "Manual changes are locked while Discord role sync is enabled.",
                    color = RefugeBlood
                )
                OutlinedTextField(
                    platformId,
                    { platformId = it },
                    Modifier.fillMaxWidth(),
                    enabled = !syncLocked,
                    label = { Text("Platform ID") },
                    singleLine = true
                )
                OutlinedTextField(
                    playerName,
                    { playerName = it },
                    Modifier.fillMaxWidth(),
                    enabled = !syncLocked,
                    label = { Text("Player Name") },
                    singleLine = true
                )
                OutlinedTextField(
                    notes,
                    { notes = it },
                    Modifier.fillMaxWidth(),
                    enabled = !syncLocked,
                    label = { Text("Notes") })
            }
        },
        confirmButton = {
            Button(
                onClick = { onConfirm(platformId, playerName, notes) },
                enabled = !syncLocked && platformId.isNotBlank()
            ) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } })
}

@Composable
private fun StatusPill(
    text: String,
    color: androidx.compose.ui.graphics.Color,
) {
    // The background is the same color at 15% alpha, so the label text contrasts with its own
    // tint.
    Surface(color = color.copy(alpha = 0.15f), shape = RoundedCornerShape(5.dp)) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = color,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Instant.parse accepts only the ISO-8601 instant form with a zone offset. The result is shown in
 * the device's time zone and default locale.
 */
private fun formatTime(raw: String): String = try {
    Instant.parse(raw).let {
        DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a").withZone(ZoneId.systemDefault()).format(it)
    }
} catch (_: Throwable) {
    raw
}
