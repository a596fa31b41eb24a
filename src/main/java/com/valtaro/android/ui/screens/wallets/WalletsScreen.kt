/*
 * Shows one server's player wallets as a searchable list and lets an operator grant or deduct
 * coins or gold for one player or for every online player, and view a player's wallet history.
 * WalletsScreen reads all data from WalletsViewModel's state flow and keeps only UI choices
 * locally: the search text and which dialog is open. Rows, dialogs and toolbar buttons report user
 * intent back up through callbacks, and WalletsScreen turns those into view-model calls (load,
 * adjust, adjustAllOnline, loadHistory). Both adjust dialogs use a two-step form-then-confirm
 * flow, so a change is sent only after an explicit Apply.
 */
package com.valtaro.android.ui.screens.wallets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.Wallet
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

/**
 * Root composable for the wallets screen; serverSlug is passed to every view-model call, so all
 * loads and adjustments target that one server.
 */
@Composable
fun WalletsScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    vm: WalletsViewModel = hiltViewModel(),
) {
    // Each new state emitted by the view model recomposes the screen; the list, the error/loading
    // branch and the history dialog all read from this one value.
    val state by vm.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Dialog visibility is held locally: a non-null adjustTarget or historyTarget means that
    // dialog is shown, and setting it back to null closes it.
    var filter by remember { mutableStateOf("") }
    var adjustTarget by remember { mutableStateOf<WalletTarget?>(null) }
    var bulkDialog by remember { mutableStateOf(false) }
    var historyTarget by remember { mutableStateOf<WalletTarget?>(null) }

    // Keyed on serverSlug, so the load runs on first composition and again only when the slug
    // changes, not on every recomposition.
    LaunchedEffect(serverSlug) { vm.load(serverSlug) }
    // Keyed on the message text: showSnackbar suspends until the snackbar goes away, and only then
    // is the message cleared, which sets the key to null and ends the effect.
    LaunchedEffect(state.actionMessage) {
        state.actionMessage?.let { snackbarHostState.showSnackbar(it); vm.clearMessage() }
    }

    // Toolbar actions: Add opens the adjust dialog with a target whose platformId is blank, so the
    // dialog asks for an ID; Groups opens the bulk dialog; Refresh reloads.
    ScreenScaffold(
        title = "WALLETS",
        subtitle = "${state.wallets.size} balances",
        onNavigateBack = onNavigateBack,
        actions = {
            IconButton(onClick = { adjustTarget = WalletTarget("", "Platform ID", 0) }) { Icon(Icons.Default.Add, null) }
            IconButton(onClick = { bulkDialog = true }) { Icon(Icons.Default.Groups, null) }
            IconButton(onClick = { vm.load(serverSlug) }) { Icon(Icons.Default.Refresh, null) }
        },
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = filter,
                onValueChange = { filter = it },
                label = { Text("Search players") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            // Filtering is local and case-insensitive on name or platform ID; for example, "ab"
            // matches a player named "Abby". A blank filter keeps every wallet.
            val wallets = state.wallets.filter { wallet ->
                filter.isBlank() ||
                    wallet.playerName.contains(filter, ignoreCase = true) ||
                    wallet.platformId.contains(filter, ignoreCase = true)
            }
            // A failed load shows its error with a retry; the spinner shows only while no list is held.
            if (state.error != null) ErrorState(state.error.orEmpty()) { vm.load(serverSlug) }
            else if (state.loading && state.wallets.isEmpty()) LoadingState("Loading wallets…")
            else LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Rows get the filtered list, while the subtitle counts all wallets in state.
                items(wallets) { wallet ->
                    val target = WalletTarget(wallet.platformId, wallet.playerName.ifBlank { wallet.platformId }, wallet.balance)
                    WalletRow(
                        wallet = wallet,
                        gold = state.knownGold[wallet.platformId] ?: wallet.goldBalance,
                        onAdjust = { adjustTarget = target },
                        onHistory = {
                            historyTarget = target
                            vm.loadHistory(serverSlug, wallet.platformId)
                        },
                    )
                }
            }
            SnackbarHost(snackbarHostState)
        }
    }

    // Submitting calls adjust and then clears the target, which removes the dialog and discards
    // its local form state.
    adjustTarget?.let { target ->
        WalletAdjustDialog(target = target, onDismiss = { adjustTarget = null }, onSubmit = { id, delta, currency, reason ->
            vm.adjust(serverSlug, id, delta, currency, reason)
            adjustTarget = null
        })
    }
    // The bulk dialog closes as soon as adjustAllOnline is called, without waiting for a result.
    if (bulkDialog) {
        WalletBulkDialog(onDismiss = { bulkDialog = false }, onSubmit = { delta, currency, reason ->
            vm.adjustAllOnline(serverSlug, delta, currency, reason)
            bulkDialog = false
        })
    }
    // HistoryDialog gets the whole screen state, so it updates as history loading progresses.
    historyTarget?.let { target ->
        HistoryDialog(target = target, state = state, onDismiss = { historyTarget = null })
    }
}

/**
 * One wallet card showing name and ID on the left, balances on the right, then history and adjust
 * buttons.
 */
@Composable
private fun WalletRow(
    wallet: Wallet,
    gold: Int?,
    onAdjust: () -> Unit,
    onHistory: () -> Unit,
) {
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 9.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the name column shrink first, so long names are cut with an ellipsis
            // instead of pushing the buttons off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = wallet.playerName.ifBlank { wallet.platformId },
                    color = refugeBone,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = wallet.platformId,
                    color = refugeAsh,
                    fontSize = 9.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = "${wallet.balance} coins",
                    color = refugeAmber,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black,
                )
                // A null gold value is shown as a dash.
                Text(
                    text = "Gold: ${gold?.toString() ?: "—"}",
                    color = refugeAsh,
                    fontSize = 10.sp,
                )
            }
            IconButton(onClick = onHistory, modifier = Modifier.size(38.dp)) {
                Icon(Icons.Default.Schedule, contentDescription = "History")
            }
            FilledTonalButton(onClick = onAdjust, contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)) {
                Text("Adjust")
            }
        }
    }
}

/**
 * Adjusts one wallet. The form step collects ID, currency, amount and reason, and the confirm step
 * shows a summary before onSubmit receives (platformId, delta, currency, reason).
 */
@Composable
private fun WalletAdjustDialog(
    target: WalletTarget,
    onDismiss: () -> Unit,
    onSubmit: (String, Int, String, String) -> Unit,
) {
    // Seeded from the target; for a row target the field is hidden, so the row's ID is used
    // unchanged.
    var platformId by remember(target) { mutableStateOf(target.platformId) }
    var currency by remember { mutableStateOf("coins") }
    var deltaText by remember { mutableStateOf("") }
    var reason by remember { mutableStateOf("") }
    var confirming by remember { mutableStateOf(false) }
    // Text that does not parse counts as 0, which keeps Continue disabled. Examples: "" or "-"
    // give 0, "-25" gives -25, and a value beyond Int range also gives 0.
    val delta = deltaText.toIntOrNull() ?: 0

    if (!confirming) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Adjust ${target.name}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The ID field appears only for the Add-button target, whose platformId is
                    // blank.
                    if (target.platformId.isBlank()) {
                        // Input is trimmed on every keystroke, so leading and trailing spaces
                        // never reach onSubmit.
                        OutlinedTextField(value = platformId, onValueChange = { platformId = it.trim() }, label = { Text("Platform ID") }, singleLine = true)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                        FilterChip(selected = currency == "coins", onClick = { currency = "coins" }, label = { Text("Coins") })
                        FilterChip(selected = currency == "gold", onClick = { currency = "gold" }, label = { Text("Gold") })
                    }
                    OutlinedTextField(
                        value = deltaText,
                        // Digits only, with an optional leading minus sign.
                        onValueChange = { new -> deltaText = new.filterIndexed { index, ch -> ch.isDigit() || (ch == '-' && index == 0) } },
                        label = { Text("Amount, negative deducts") },
                        singleLine = true,
                    )
                    // The reason is capped at 180 characters as it is typed.
                    OutlinedTextField(value = reason, onValueChange = { reason = it.take(180) }, label = { Text("Reason") }, singleLine = true)
                    // The current-coins hint appears only for an existing wallet in coins mode,
                    // because the target carries only a coin balance.
                    if (currency == "coins" && target.platformId.isNotBlank()) {
                        Text("Current coins: ${target.coins} · Result cannot go below zero.", color = refugeAsh, style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
            confirmButton = {
                Button(onClick = { confirming = true }, enabled = platformId.isNotBlank() && delta != 0 && reason.isNotBlank()) { Text("Continue") }
            },
            dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        )
    } else {
        // Confirm step. Dismissing or pressing Back returns to the form with its values kept,
        // since that state lives in this composable. The title's Grant/Deduct depends only on the
        // sign, and delta cannot be 0 here.
        AlertDialog(
            onDismissRequest = { confirming = false },
            title = { Text(if (delta > 0) "Grant currency?" else "Deduct currency?") },
            text = { Text("${if (delta > 0) "+" else ""}$delta $currency for $platformId\nReason: $reason") },
            confirmButton = {
                Button(onClick = { onSubmit(platformId, delta, currency, reason) }, colors = ButtonDefaults.buttonColors(containerColor = if (delta < 0) refugeBlood else refugeAmber)) {
                    // Apply calls onSubmit only; the caller decides when to close the dialog.
                    Text("Apply")
                }
            },
            dismissButton = { TextButton(onClick = { confirming = false }) { Text("Back") } },
        )
    }
}

/**
 * Same two-step flow as WalletAdjustDialog but with no player ID. onSubmit receives (delta,
 * currency, reason) to apply to each online player.
 */
@Composable
private fun WalletBulkDialog(onDismiss: () -> Unit, onSubmit: (Int, String, String) -> Unit) {
    var deltaText by remember { mutableStateOf("") }
    var currency by remember { mutableStateOf("coins") }
    var reason by remember { mutableStateOf("") }
    var confirming by remember { mutableStateOf(false) }
    // Parsed the same way as in the single-wallet dialog: unparseable or empty text counts as 0
    // and blocks Continue.
    val delta = deltaText.toIntOrNull() ?: 0

    if (!confirming) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Adjust online players") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                        FilterChip(selected = currency == "coins", onClick = { currency = "coins" }, label = { Text("Coins") })
                        FilterChip(selected = currency == "gold", onClick = { currency = "gold" }, label = { Text("Gold") })
                    }
                    OutlinedTextField(
                        value = deltaText,
                        // Digits only, with an optional leading minus sign.
                        onValueChange = { new -> deltaText = new.filterIndexed { index, ch -> ch.isDigit() || (ch == '-' && index == 0) } },
                        label = { Text("Amount per online player") },
                        singleLine = true,
                    )
                    // Same 180-character cap on the reason as the single-wallet dialog.
                    OutlinedTextField(value = reason, onValueChange = { reason = it.take(180) }, label = { Text("Reason") }, singleLine = true)
                    Text("Only players currently online are affected.", color = refugeAsh, style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = { Button(onClick = { confirming = true }, enabled = delta != 0 && reason.isNotBlank()) { Text("Continue") } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        )
    } else {
        // The confirm button turns red for negative amounts and amber otherwise, as in the
        // single-wallet confirm step.
        AlertDialog(
            onDismissRequest = { confirming = false },
            title = { Text("Apply bulk currency change?") },
            text = { Text("Apply ${if (delta > 0) "+" else ""}$delta $currency to every online player?\nReason: $reason") },
            confirmButton = { Button(onClick = { onSubmit(delta, currency, reason) }, colors = ButtonDefaults.buttonColors(containerColor = if (delta < 0) refugeBlood else refugeAmber)) { Text("Apply") } },
            dismissButton = { TextButton(onClick = { confirming = false }) { Text("Back") } },
        )
    }
}

/**
 * Read-only dialog showing the history fields of the shared screen state for the selected player.
 */
@Composable
private fun HistoryDialog(target: WalletTarget, state: WalletsState, onDismiss: () -> Unit) {
    // The content box is held between 160 and 440 dp tall, so the spinner and short messages do
    // not collapse the dialog and long histories scroll inside it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("${target.name} · wallet history") },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 160.dp, max = 440.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Branch order matters: loading hides any error or list, an error hides the list,
                // and the empty message shows only once loading finished without an error.
                when {
                    state.historyLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    state.historyError != null -> Text(state.historyError ?: "", color = refugeBlood)
                    state.history.isEmpty() -> Text("No wallet, market, or donor audit entries were found.", color = refugeAsh)
                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Each entry is shown with its toString form, one text line per entry.
                        items(state.history) { entry -> Text(entry.toString(), color = refugeBone, fontSize = 11.sp) }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}
