/*
 * Renders an admin screen that applies one operation either to chosen players or server-wide:
 * kick, ban or buff, item delivery, currency grants, a broadcast message, or a horde spawn.
 * BulkActionsScreen owns the tab index and collects BulkActionsState from the view model. It
 * routes each tab's confirmed input, together with serverSlug, to the matching view-model call.
 * Each tab keeps its own form fields in remembered state and gates its submit button on the
 * permission map in the state. Each tab calls its onExecute only from a confirmation dialog.
 * Results and errors come back through state, are shown as snackbars, and are then cleared on the
 * view model.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.SpawnHordeEntity
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeInk
import com.valtaro.android.ui.theme.refugePanel
import kotlin.math.abs

/**
 * Hosts the tabs and the side effects that talk to the view model. initialTab only picks the
 * starting tab, and initialX and initialZ pass straight to the horde tab as prefilled coordinates.
 * serverSlug scopes every action call and the horde entity load, while tenantSlug is used only for
 * loading permissions.
 */
@Composable
fun BulkActionsScreen(
    serverSlug: String,
    tenantSlug: String,
    selectedPlatformIds: List<String>,
    onNavigateBack: () -> Unit,
    initialTab: String? = null,
    initialX: Int? = null,
    initialZ: Int? = null,
    viewModel: BulkActionsViewModel = hiltViewModel(),
) {
    // A single snapshot is read by every tab for permissions, loading flags and entity lists, so
    // any state emission recomposes the whole screen.
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on initialTab, so a new value resets the tab. The match is case-insensitive and
    // null-tolerant: "Horde" or "HORDE" opens the horde tab, while null or any other text opens
    // tab 0.
    var selectedTab by remember(initialTab) {
        mutableIntStateOf(
            if (initialTab.equals("horde", ignoreCase = true)) BulkTab.SpawnHorde.ordinal else 0,
        )
    }

    // Runs once per tenantSlug and again only if it changes. The permission map it fills gates
    // every submit button below.
    LaunchedEffect(tenantSlug) {
        viewModel.loadPermissions(tenantSlug)
    }

    // Restarts whenever the tab changes, so entities are fetched each time the horde tab is
    // entered, including on returning to it. Nothing is fetched if that tab is never opened.
    LaunchedEffect(serverSlug, selectedTab) {
        if (selectedTab == BulkTab.SpawnHorde.ordinal) {
            viewModel.loadHordeEntities(serverSlug)
        }
    }

    // showSnackbar suspends until the snackbar is dismissed or times out, so the message is
    // cleared only afterwards. Clearing resets the key to null. That lets a later message with
    // identical text restart the effect; a value equal to the current key would not.
    LaunchedEffect(state.resultMessage) {
        state.resultMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // Same show-then-clear cycle as for result messages. SnackbarHostState queues calls to
    // showSnackbar, so an error and a result arriving together are shown one after the other.
    LaunchedEffect(state.error) {
        state.error?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    // The subtitle counts the ids passed in, even on tabs that ignore them, such as broadcast.
    ScreenScaffold(
        title = "Bulk Actions",
        subtitle = "${selectedPlatformIds.size} player(s) selected",
        onNavigateBack = onNavigateBack,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            ScrollableTabRow(
                selectedTabIndex = selectedTab,
                containerColor = refugePanel,
                contentColor = refugeAmber,
                edgePadding = 8.dp,
            ) {
                // Tabs are built from BulkTab.entries in declaration order, and selectedTab stores
                // the index. So the index doubles as the ordinal compared in the checks above and
                // below.
                BulkTab.entries.forEachIndexed { index, tab ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = { Text(tab.label) },
                        selectedContentColor = refugeAmber,
                        unselectedContentColor = refugeAsh,
                    )
                }
            }

            // Player-targeted tabs need a selection; broadcast and horde work without one.
            if (selectedPlatformIds.isEmpty() &&
                selectedTab != BulkTab.Broadcast.ordinal &&
                selectedTab != BulkTab.SpawnHorde.ordinal
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("No players selected", color = refugeAsh)
                }
                // Returning from the scaffold content lambda skips the tab panel for this
                // composition. Picking broadcast or horde recomposes, and the check lets those
                // panels through.
                return@ScreenScaffold
            }

            // weight(1f) gives the panel all the height left after the tab row, keeping the
            // snackbar host visible at the bottom of the column.
            Box(modifier = Modifier.weight(1f)) {
                // Branches match raw indices rather than BulkTab values. The effects and the
                // empty-selection check compare against the SpawnHorde and Broadcast ordinals,
                // while this when uses 4 and 3 for those panels. Reordering the BulkTab entries
                // would therefore put one tab's label over another tab's form.
                when (selectedTab) {
                    // Passes through the same ids the screen received; this tab only chooses the
                    // action and its text.
                    0 -> BulkActionTab(
                        state = state,
                        selectedIds = selectedPlatformIds,
                        onExecute = { action, reason, sku ->
                            viewModel.bulkAction(serverSlug, selectedPlatformIds, action, reason, sku)
                        },
                    )

                    // ids arrives as null when the tab's all-online box is ticked and is forwarded
                    // unchanged.
                    1 -> GiveAllTab(
                        state = state,
                        selectedIds = selectedPlatformIds,
                        onExecute = { sku, quantity, quality, ids ->
                            viewModel.giveAll(serverSlug, sku, quantity, quality, ids)
                        },
                    )

                    // amount is already an Int here. As on the items tab, the list is null when
                    // the all-online box is ticked.
                    2 -> GrantAllTab(
                        state = state,
                        selectedIds = selectedPlatformIds,
                        onExecute = { amount, currency, reason, ids ->
                            viewModel.grantAll(serverSlug, amount, currency, reason, ids)
                        },
                    )

                    // Takes no player ids, which is why this tab is allowed with an empty
                    // selection.
                    3 -> BroadcastTab(
                        state = state,
                        onExecute = { message, color ->
                            viewModel.broadcast(serverSlug, message, color)
                        },
                    )

                    // Also takes no ids. initialX and initialZ only prefill the position fields.
                    4 -> SpawnHordeTab(
                        state = state,
                        initialX = initialX,
                        initialZ = initialZ,
                        onExecute = { entity, count, x, z, radius ->
                            viewModel.spawnHorde(serverSlug, entity, count, x, z, radius)
                        },
                    )
                }
            }

            // Placed after the weighted panel so snackbars appear below the active form.
            SnackbarHost(hostState = snackbarHostState)
        }
    }
}

/**
 * Form for kick, ban and buff on the selected players. One text field serves two purposes: a
 * free-text reason for kick and ban, and the SKU for buff. That is why the confirm handler splits
 * it into two arguments. Nothing is sent until the dialog's Confirm is pressed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BulkActionTab(
    state: BulkActionsState,
    selectedIds: List<String>,
    onExecute: (String, String?, String?) -> Unit,
) {
    val permissions = state.permissions
    // Starts on kick even when the kick permission is missing. In that case the button is
    // disabled, the hint below names the action, and the user must pick another action.
    var action by remember { mutableStateOf("kick") }
    // Kept when the action changes, so text typed as a reason becomes the SKU if buff is chosen,
    // and the reverse.
    var reason by remember { mutableStateOf("") }
    var actionMenuExpanded by remember { mutableStateOf(false) }
    var showConfirm by remember { mutableStateOf(false) }

    // Order here is menu order. An entry must also be handled in bulkActionAllowed, or its menu
    // item and button stay disabled.
    val actions = listOf("kick", "ban", "buff")

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            ExposedDropdownMenuBox(
                expanded = actionMenuExpanded,
                onExpandedChange = { actionMenuExpanded = it },
            ) {
                // Read-only anchor that shows the action capitalised, e.g. "ban" shows as "Ban".
                // The stored value stays lowercase because that is what onExecute sends.
                OutlinedTextField(
                    value = action.replaceFirstChar { it.uppercase() },
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Action") },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = actionMenuExpanded) },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    colors = fieldColors(),
                )
                ExposedDropdownMenu(
                    expanded = actionMenuExpanded,
                    onDismissRequest = { actionMenuExpanded = false },
                ) {
                    // Items whose permission is missing are disabled, so the menu cannot switch to
                    // them.
                    actions.forEach { value ->
                        DropdownMenuItem(
                            text = { Text(value.replaceFirstChar { it.uppercase() }) },
                            onClick = {
                                action = value
                                actionMenuExpanded = false
                            },
                            enabled = bulkActionAllowed(permissions, value),
                        )
                    }
                }
            }
        }

        if (action == "kick" || action == "ban" || action == "buff") {
            item {
                // The label changes with the action, but the value is the same reason state in
                // both cases.
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    label = { Text(if (action == "buff") "SKU (e.g. aura:regen)" else "Reason (optional)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    colors = fieldColors(),
                )
            }
        }

        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Buff also needs a non-blank SKU, while kick and ban accept an empty reason.
                // Example: buff with "  " stays disabled, while kick with "" is enabled.
                Button(
                    onClick = { showConfirm = true },
                    enabled = selectedIds.isNotEmpty() &&
                        bulkActionAllowed(permissions, action) &&
                        (action != "buff" || reason.isNotBlank()),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (action == "buff") refugeAmber else refugeBlood,
                        contentColor = refugeBone,
                    ),
                ) {
                    // Follows the loading flag of the shared state. The button shows the spinner
                    // but is not disabled by it.
                    if (state.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = refugeBone,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(Icons.Default.Send, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Execute ${action.replaceFirstChar { it.uppercase() }}")
                }

                // Shown for the current action only, e.g. when the default kick lacks
                // players_kick.
                if (!bulkActionAllowed(permissions, action)) {
                    Text(
                        "Required permission not granted for $action",
                        color = refugeAsh,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }

    // The dialog reads action and reason when Confirm is pressed. takeIf routes the text: "ban"
    // with "griefing" calls onExecute("ban", "griefing", null), and "buff" with "aura:regen" calls
    // onExecute("buff", null, "aura:regen"). An empty kick reason is sent as an empty string, not
    // null.
    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            title = { Text("Confirm ${action.replaceFirstChar { it.uppercase() }}") },
            text = { Text("Apply this action to ${selectedIds.size} selected players?") },
            confirmButton = {
                Button(
                    onClick = {
                        onExecute(
                            action,
                            reason.takeIf { action == "kick" || action == "ban" },
                            reason.takeIf { action == "buff" },
                        )
                        showConfirm = false
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (action == "buff") refugeAmber else refugeBlood,
                        contentColor = refugeBone,
                    ),
                ) {
                    Text("Confirm")
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * Maps each action to the permission keys it needs; ban passes with either bans_manage or
 * players_ban. Any action not listed returns false, which disables both its menu item and its
 * submit button.
 */
private fun bulkActionAllowed(permissions: Map<String, Boolean>, action: String): Boolean =
    when (action) {
        "kick" -> permissions.can("players_kick")
        "ban" -> permissions.can("bans_manage") || permissions.can("players_ban")
        "buff" -> permissions.can("players_fun")
        else -> false
    }

/**
 * Form that delivers a quantity of one item SKU to the selected players. When the checkbox is
 * ticked, it sends a null id list instead, for all online players. Quantity and quality are held
 * as digit-only strings and parsed only at confirm time.
 */
@Composable
private fun GiveAllTab(
    state: BulkActionsState,
    selectedIds: List<String>,
    onExecute: (String, Int, Int?, List<String>?) -> Unit,
) {
    val permissions = state.permissions
    var sku by remember { mutableStateOf("") }
    // Never empty, because the filter below replaces an emptied field with "1". So
    // quantity.isNotBlank in the button check is always true.
    var quantity by remember { mutableStateOf("1") }
    // Empty means no quality was given; it reaches onExecute as null through toIntOrNull.
    var quality by remember { mutableStateOf("") }
    var toAllOnline by remember { mutableStateOf(false) }
    var showConfirm by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            OutlinedTextField(
                value = sku,
                onValueChange = { sku = it },
                label = { Text("Item SKU") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors(),
            )
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedTextField(
                    value = quantity,
                    onValueChange = { quantity = it.filter { c -> c.isDigit() }.ifEmpty { "1" } },
                    label = { Text("Quantity") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = fieldColors(),
                )
                OutlinedTextField(
                    value = quality,
                    onValueChange = { quality = it.filter { c -> c.isDigit() } },
                    label = { Text("Quality (0-100)") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = fieldColors(),
                )
            }
        }

        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = toAllOnline,
                    onCheckedChange = { toAllOnline = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = refugeAmber,
                        checkmarkColor = refugeInk,
                    ),
                )
                Text("Deliver to ALL online players", color = refugeFog)
            }
        }

        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Enabled by the players_grant permission and a non-blank SKU. Whether any players
                // are targeted is not part of this check; the hint below reports it.
                Button(
                    onClick = { showConfirm = true },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeAmber,
                        contentColor = refugeInk,
                    ),
                    enabled = permissions.can("players_grant") && sku.isNotBlank() && quantity.isNotBlank(),
                ) {
                    if (state.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = refugeInk,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(Icons.Default.Inventory, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Give Items")
                }

                // At most one hint shows, and a missing permission takes precedence over the
                // selection hint.
                if (!permissions.can("players_grant")) {
                    Text("players_grant required", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                } else if (!toAllOnline && selectedIds.isEmpty()) {
                    Text("Select players or enable ALL online players", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }

    // Quantity is parsed again here and falls back to 1 on failure. For example, "99999999999"
    // overflows Int and becomes 1 in both the message and the call. Ticking all-online swaps the
    // id list for null.
    if (showConfirm) {
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            title = { Text("Confirm Bulk Items") },
            text = {
                Text(
                    "Give ${quantity.toIntOrNull() ?: 1} × $sku to " +
                        if (toAllOnline) "every online player?" else "${selectedIds.size} selected players?"
                )
            },
            confirmButton = {
                Button(onClick = {
                    onExecute(
                        sku,
                        quantity.toIntOrNull() ?: 1,
                        quality.toIntOrNull(),
                        if (toAllOnline) null else selectedIds,
                    )
                    showConfirm = false
                }) { Text("Confirm") }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * Form that adds or removes an amount of a named currency for the selected players or for all
 * online players. The sign of the amount sets the button colour, the button text and the dialog's
 * wording. onExecute receives the same signed value.
 */
@Composable
private fun GrantAllTab(
    state: BulkActionsState,
    selectedIds: List<String>,
    onExecute: (Int, String, String, List<String>?) -> Unit,
) {
    val permissions = state.permissions
    // Starts empty, so the button stays disabled until some amount text is typed.
    var amount by remember { mutableStateOf("") }
    var currency by remember { mutableStateOf("coins") }
    // Prefilled, and sent as typed even if the user clears it to blank.
    var reason by remember { mutableStateOf("admin grant") }
    var toAllOnline by remember { mutableStateOf(false) }
    var showConfirm by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            OutlinedTextField(
                value = amount,
                onValueChange = { amount = it.filter { c -> c.isDigit() || c == '-' } },
                label = { Text("Amount (negative to deduct)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = fieldColors(),
            )
        }

        item {
            OutlinedTextField(
                value = currency,
                onValueChange = { currency = it },
                label = { Text("Currency") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors(),
            )
        }

        item {
            OutlinedTextField(
                value = reason,
                onValueChange = { reason = it },
                label = { Text("Reason (optional)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors(),
            )
        }

        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = toAllOnline,
                    onCheckedChange = { toAllOnline = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = refugeAmber,
                        checkmarkColor = refugeInk,
                    ),
                )
                Text("Grant to ALL online players", color = refugeFog)
            }
        }

        item {
            // Red when the parsed amount is negative. Enabling needs the permission, some amount
            // text, and either a selection or the all-online box. An amount of "-" passes the
            // blank check and submits 0.
            Button(
                onClick = { showConfirm = true },
                colors = ButtonDefaults.buttonColors(
                    containerColor = if ((amount.toIntOrNull() ?: 0) < 0) refugeBlood else refugeAmber,
                    contentColor = refugeBone,
                ),
                enabled = permissions.can("players_grant") &&
                    amount.isNotBlank() &&
                    (toAllOnline || selectedIds.isNotEmpty()),
            ) {
                if (state.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = refugeBone,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(Icons.Default.MonetizationOn, contentDescription = null)
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Unparseable text counts as 0, so it reads "Grant".
                Text(if ((amount.toIntOrNull() ?: 0) >= 0) "Grant" else "Deduct")
            }
        }
    }

    if (showConfirm) {
        // Parsed once for both the dialog text and the call. Example: "-25" gives amt -25, shown
        // as "Remove 25 coins" and sent as -25, while "40" shows "Add 40 coins". Zero is not
        // positive, so it is worded as Remove.
        val amt = amount.toIntOrNull() ?: 0
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            title = { Text("Confirm Currency Change") },
            text = {
                Text(
                    "${if (amt > 0) "Add" else "Remove"} ${abs(amt)} $currency " +
                        if (toAllOnline) "for every online player?" else "for ${selectedIds.size} selected players?",
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        onExecute(amt, currency, reason, if (toAllOnline) null else selectedIds)
                        showConfirm = false
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (amt < 0) refugeBlood else refugeAmber,
                        contentColor = refugeBone,
                    ),
                ) { Text("Confirm") }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * Form that sends a message with a colour string to the server. It needs only the broadcasts_send
 * permission and no player selection.
 */
@Composable
private fun BroadcastTab(
    state: BulkActionsState,
    onExecute: (String, String) -> Unit,
) {
    val permissions = state.permissions
    var message by remember { mutableStateOf("") }
    // Default colour text. It is sent as typed; nothing checks that it is hex.
    var color by remember { mutableStateOf("FFFFFF") }
    var showConfirm by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            // Fixed 120dp height showing up to four lines. The text itself has no length limit.
            OutlinedTextField(
                value = message,
                onValueChange = { message = it },
                label = { Text("Message") },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                maxLines = 4,
                colors = fieldColors(),
            )
        }

        item {
            OutlinedTextField(
                value = color,
                onValueChange = { color = it.take(6) },
                label = { Text("Color (hex)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors(),
            )
        }

        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Empty or whitespace-only messages keep the button disabled.
                Button(
                    onClick = { showConfirm = true },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeBlood,
                        contentColor = refugeBone,
                    ),
                    enabled = permissions.can("broadcasts_send") && message.isNotBlank(),
                ) {
                    if (state.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = refugeBone,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(Icons.Default.Campaign, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Send Broadcast")
                }

                if (!permissions.can("broadcasts_send")) {
                    Text("broadcasts_send required", color = refugeAsh, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }

    if (showConfirm) {
        // Shows the whole message for review. Send passes message and colour exactly as they are
        // in the fields.
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            title = { Text("Send Broadcast") },
            text = { Text(message) },
            confirmButton = {
                Button(onClick = {
                    onExecute(message, color)
                    showConfirm = false
                }) { Text("Send") }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * Form that spawns a number of one game entity around an X/Z position within a radius. The entity
 * must be picked, via a search field, from the list loaded into state.hordeEntities; picking one
 * stores it and shows it as a removable chip. All numeric fields are strings filtered on input and
 * parsed at confirm time, with fallbacks.
 */
@Composable
private fun SpawnHordeTab(
    state: BulkActionsState,
    initialX: Int?,
    initialZ: Int?,
    onExecute: (entity: String, count: Int, x: Int, z: Int, radius: Int) -> Unit,
) {
    val permissions = state.permissions
    // Null until a list item is picked, and the Spawn button requires it.
    var selectedEntity by remember { mutableStateOf<SpawnHordeEntity?>(null) }
    var entitySearch by remember { mutableStateOf("") }
    var count by remember { mutableStateOf("10") }
    // Keyed on the prefill, so a new initialX replaces whatever was typed. A null prefill gives an
    // empty field.
    var posX by remember(initialX) { mutableStateOf(initialX?.toString().orEmpty()) }
    var posZ by remember(initialZ) { mutableStateOf(initialZ?.toString().orEmpty()) }
    var radius by remember { mutableStateOf("5") }
    var showConfirm by remember { mutableStateOf(false) }

    when {
        // While entities load, only a spinner is shown. The field states above are created before
        // this return, so they keep their values through the loading phase.
        state.hordeEntitiesLoading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = refugeAmber)
            }
            return
        }
    }

    val entities = state.hordeEntities
    // Recomputed only when the list or the query changes. A blank query keeps every entity;
    // otherwise the match is a case-insensitive substring, e.g. "ab" matches "Crab".
    val filteredEntities = remember(entities, entitySearch) {
        entities.filter { entitySearch.isBlank() || it.name.contains(entitySearch, ignoreCase = true) }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = entitySearch,
                    onValueChange = { entitySearch = it },
                    label = { Text("Entity") },
                    placeholder = { Text("Search game entities…") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    colors = fieldColors(),
                    trailingIcon = {
                        Icon(Icons.Default.Search, contentDescription = null, tint = refugeAsh)
                    },
                )

                // With a selection, the chip replaces the result list, and tapping it clears both
                // the selection and the query. Editing the query while an entity is selected
                // leaves the selection in place.
                if (selectedEntity != null) {
                    AssistChip(
                        onClick = { selectedEntity = null; entitySearch = "" },
                        label = { Text(selectedEntity?.name ?: "") },
                        trailingIcon = {
                            Icon(Icons.Default.Close, contentDescription = "Clear", modifier = Modifier.size(16.dp))
                        },
                        colors = AssistChipDefaults.assistChipColors(
                            containerColor = refugeAmber.copy(alpha = 0.18f),
                            labelColor = refugeAmber,
                        ),
                    )
                } else if (entitySearch.isNotBlank()) {
                    // Results appear only for a non-blank query with nothing selected. Every match
                    // is listed, with no cap.
                    Card(colors = CardDefaults.cardColors(containerColor = refugePanel)) {
                        Column(modifier = Modifier.padding(6.dp)) {
                            if (filteredEntities.isEmpty()) {
                                Text("No entities found", color = refugeAsh, modifier = Modifier.padding(8.dp))
                            } else {
                                // Picking an entity also sets the query to its name, and the
                                // non-null selection then switches this area to the chip.
                                filteredEntities.forEach { entity ->
                                    DropdownMenuItem(
                                        text = { Text(entity.name, color = refugeBone) },
                                        onClick = {
                                            selectedEntity = entity
                                            entitySearch = entity.name
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Count and radius behave like the quantity field: digits only, and an emptied
                // field becomes "1". So neither can be blank or negative.
                OutlinedTextField(
                    value = count,
                    onValueChange = { count = it.filter { c -> c.isDigit() }.ifEmpty { "1" } },
                    label = { Text("Count") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = fieldColors(),
                )
                OutlinedTextField(
                    value = radius,
                    onValueChange = { radius = it.filter { c -> c.isDigit() }.ifEmpty { "1" } },
                    label = { Text("Radius") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = fieldColors(),
                )
            }
        }

        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The position fields accept '-' for negative coordinates and may be empty. With
                // no prefill they start empty, which keeps Spawn disabled until both are filled.
                OutlinedTextField(
                    value = posX,
                    onValueChange = { posX = it.filter { c -> c.isDigit() || c == '-' } },
                    label = { Text("Position X") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        capitalization = KeyboardCapitalization.None,
                    ),
                    colors = fieldColors(),
                )
                OutlinedTextField(
                    value = posZ,
                    onValueChange = { posZ = it.filter { c -> c.isDigit() || c == '-' } },
                    label = { Text("Position Z") },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        capitalization = KeyboardCapitalization.None,
                    ),
                    colors = fieldColors(),
                )
            }
        }

        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Requires the permission, a picked entity and non-blank count and positions.
                // Count is never blank given its filter, so the selection and the positions are
                // what actually gate the button.
                Button(
                    onClick = { showConfirm = true },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeBlood,
                        contentColor = refugeBone,
                    ),
                    enabled = permissions.can("players_spawn_horde") &&
                        selectedEntity != null &&
                        count.isNotBlank() &&
                        posX.isNotBlank() &&
                        posZ.isNotBlank(),
                ) {
                    if (state.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = refugeBone,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        Icon(Icons.Default.Send, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Spawn Horde")
                }

                if (!permissions.can("players_spawn_horde")) {
                    Text(
                        "Required permission not granted for spawn horde",
                        color = refugeAsh,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }

    if (showConfirm) {
        // Snapshot of the selection for this dialog composition. Spawn calls onExecute only when
        // both positions parse. A value like "-" or "3-1" passes the blank check but not
        // toIntOrNull, so pressing Spawn then does nothing and the dialog stays open. Count and
        // radius fall back to 10 and 5 only when they overflow Int, since their filters keep them
        // digit-only and non-empty.
        val entity = selectedEntity
        AlertDialog(
            onDismissRequest = { showConfirm = false },
            title = { Text("Confirm Spawn Horde") },
            text = {
                Text(
                    "Spawn ${count.toIntOrNull() ?: 10} × ${entity?.name.orEmpty()} at " +
                        "${posX.toIntOrNull() ?: 0}, ${posZ.toIntOrNull() ?: 0} with radius ${radius.toIntOrNull() ?: 5}?",
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        if (entity != null && posX.toIntOrNull() != null && posZ.toIntOrNull() != null) {
                            // Only the entity's name is sent, not the whole entity object.
                            onExecute(
                                entity.name,
                                count.toIntOrNull() ?: 10,
                                posX.toIntOrNull() ?: 0,
                                posZ.toIntOrNull() ?: 0,
                                radius.toIntOrNull() ?: 5,
                            )
                            // Closed only after a call is made; otherwise Cancel or dismissing the
                            // dialog closes it.
                            showConfirm = false
                        }
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = refugeBlood,
                        contentColor = refugeBone,
                    ),
                ) { Text("Spawn") }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * Shared outline colours for text fields, and every field on this screen uses them. Container and
 * label colours are the same whether focused or not, so only the border and cursor change with
 * focus.
 */
@Composable
internal fun fieldColors(): TextFieldColors =
    OutlinedTextFieldDefaults.colors(
        focusedBorderColor = refugeAmber,
        unfocusedBorderColor = refugeFog,
        focusedContainerColor = refugePanel,
        unfocusedContainerColor = refugePanel,
        focusedLabelColor = refugeAsh,
        unfocusedLabelColor = refugeAsh,
        cursorColor = refugeAmber,
    )
