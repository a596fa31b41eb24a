/*
 * Builds the hub screen in Compose. HubScreen collects HubViewModel's state, keeps the view model
 * polling while the screen is in the composition, and shows one-off messages as snackbars. It then
 * picks a full-screen loading view, a full-screen error view or the scrolling content. Stop and
 * restart requests are held in a local pending pair until the user confirms them in a dialog.
 * hubContentItems adds items to a LazyListScope in a fixed order: header, KPI rows, outposts
 * title, server rows keyed by slug, then recent activity capped at six rows.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.screens.hub.components.AmberDivider
import com.valtaro.android.ui.screens.hub.components.RefugeCard
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

/**
 * Hub — header, server list and recent activity, loaded through [HubViewModel].
 */
@Composable
fun HubScreen(
    onServerSelected: (String) -> Unit,
    onShopSelected: (String) -> Unit,
    onOpenTenant: (String) -> Unit = {},
    onOpenSettings: () -> Unit = {},
    onAddOutpost: () -> Unit = {},
    onAgentUpdateSelected: (String) -> Unit = {},
    onPlayerView: () -> Unit = {},
    viewModel: HubViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // is not gathered while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Holds the MutableState object itself, not just its delegated value, because the dialog's
    // confirm slot passes the holder to ServerActionButton. Null means no dialog is open. The
    // String is either "stop" or "restart". It uses remember, not rememberSaveable, so a pending
    // confirmation is lost on a configuration change.
    val pendingPowerState = remember { mutableStateOf<Pair<ServerSummary, String>?>(null) }
    var pendingPower by pendingPowerState

    // Live polling while the composable is in the composition.
    DisposableEffect(viewModel) {
        // Polling starts when the effect enters the composition. It is stopped when the screen
        // leaves or when a different viewModel instance replaces the key, and in that case the
        // effect runs again for the new instance.
        viewModel.startPolling()
        onDispose { viewModel.stopPolling() }
    }
    // Keyed on the message text. showSnackbar suspends until the snackbar is dismissed or times
    // out, and only then is the message cleared. If a new message arrives first, this coroutine is
    // cancelled before clearMessage runs, and the new message is shown instead.
    LaunchedEffect(uiState.message) {
        val message = uiState.message
        if (message != null) {
            snackbarHostState.showSnackbar(message)
            viewModel.clearMessage()
        }
    }

    // Time of the last refresh that finished without an error, shown in the header.
    var lastSyncEpochMs by remember { mutableLongStateOf(0L) }
    // Runs only when lastUpdatedEpochMs changes, and it reads isLoading and error at that moment.
    // A refresh that ends with an error leaves the previous sync time in place. Until the first
    // clean refresh, the header receives 0.
    LaunchedEffect(uiState.lastUpdatedEpochMs) {
        if (!uiState.isLoading && uiState.error == null) {
            lastSyncEpochMs = uiState.lastUpdatedEpochMs
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(refugeMidnight),
        contentAlignment = Alignment.TopStart
    ) {
        // Order matters here. The full-screen loading and error views appear only while the server
        // list is empty. For example, an error that arrives while three servers are already loaded
        // still renders HubContent, so cached rows stay visible. In HubContent, start is sent
        // straight to the view model, while stop and restart only fill pendingPower and wait for
        // confirmation.
        when {
            uiState.isLoading && uiState.servers.isEmpty() -> ThemedLoading()
            uiState.error != null && uiState.servers.isEmpty() -> ThemedError(
                message = uiState.error ?: "Unknown error",
                onRetry = { viewModel.refresh() }
            )
            else -> HubContent(
                state = uiState,
                lastSyncEpochMs = lastSyncEpochMs,
                onRefresh = { viewModel.refresh() },
                onServerSelected = onServerSelected,
                onShopSelected = onShopSelected,
                onOpenTenant = onOpenTenant,
                onOpenSettings = onOpenSettings,
                onAddOutpost = onAddOutpost,
                onTogglePin = { name, pinned -> viewModel.togglePin(name, pinned) },
                poweringServers = uiState.poweringServers,
                onStart = viewModel::startServer,
                onStop = { pendingPower = it to "stop" },
                onRestart = { pendingPower = it to "restart" },
                onAgentUpdateSelected = onAgentUpdateSelected,
                onPlayerView = onPlayerView,
            )
        }
        // Drawn after the content inside the Box, so the snackbar sits on top of the list, pinned
        // to the bottom centre.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)
        )
    }

    // The dialog is shown while a pending pair exists. Dismissing it or pressing Cancel resets the
    // pair to null. The action string chooses between the stop and restart wording. The confirm
    // button is built by ServerActionButton from the action, the view model, the server and the
    // state holder.
    pendingPower?.let { (server, action) ->
        AlertDialog(
            onDismissRequest = { pendingPower = null },
            title = {
                Text(if (action == "stop") "Stop ${server.name}?" else "Safely restart ${server.name}?")
            },
            text = {
                Text(
                    if (action == "stop") {
                        "Monitor will save the world and intentionally stop this managed server."
                    } else {
                        "Monitor will use its leased, blood-moon-aware restart transaction and verify recovery."
                    }
                )
            },
            confirmButton = { ServerActionButton(action, viewModel, server, pendingPowerState)() },
            dismissButton = {
                TextButton(onClick = { pendingPower = null }) { Text("Cancel") }
            },
            containerColor = refugePanel
        )
    }
}

/**
 * Scrolling hub body: header, KPIs, server rows and recent activity in one LazyColumn (see
 * [hubContentItems]).
 */
@Composable
internal fun HubContent(
    state: HubUiState,
    lastSyncEpochMs: Long,
    onRefresh: () -> Unit,
    onServerSelected: (String) -> Unit,
    onShopSelected: (String) -> Unit,
    onOpenTenant: (String) -> Unit,
    onOpenSettings: () -> Unit,
    onAddOutpost: () -> Unit,
    onTogglePin: (String, Boolean) -> Unit,
    poweringServers: Set<String>,
    onStart: (ServerSummary) -> Unit,
    onStop: (ServerSummary) -> Unit,
    onRestart: (ServerSummary) -> Unit,
    onAgentUpdateSelected: (String) -> Unit = {},
    onPlayerView: () -> Unit = {},
    pinnedSlugs: Set<String> = state.servers.filter { it.pinned }.map { it.slug }.toSet()
) {
    // Whether the full activity list is shown; survives configuration changes.
    val activityExpanded = rememberSaveable { mutableStateOf(false) }

    // The whole body is a single LazyColumn whose content lambda comes from
    // HubLazyListContentLambda, which receives every callback plus the saveable activityExpanded
    // flag. With the default pinnedSlugs, servers a (pinned) and b (not pinned) yield a set
    // containing only a's slug, recomputed on each recomposition.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        content = HubLazyListContentLambda(
            state, state.servers, onRefresh, lastSyncEpochMs, onOpenSettings, onAddOutpost, pinnedSlugs,
            onServerSelected, onShopSelected, onTogglePin, onAgentUpdateSelected, onStart, onStop, onRestart,
            activityExpanded, onOpenTenant, onPlayerView
        )
    )
}

/**
 * The hub list: hero header, KPI rows, outposts and recent activity. Each server row shows as
 * powering while its slug is in uiState.poweringServers.
 */
internal fun hubContentItems(
    uiState: HubUiState,
    servers: List<ServerSummary>,
    onRefresh: () -> Unit,
    lastSyncEpochMs: Long,
    onAccountClick: () -> Unit,
    onNewTenantClick: () -> Unit,
    @Suppress("UNUSED_PARAMETER") pinnedSlugs: Set<String>,
    onServerSelected: (String) -> Unit,
    onShopSelected: (String) -> Unit,
    onTogglePin: (String, Boolean) -> Unit,
    onAgentUpdateSelected: (String) -> Unit,
    onStart: (ServerSummary) -> Unit,
    onStop: (ServerSummary) -> Unit,
    onRestart: (ServerSummary) -> Unit,
    showAllActivity: MutableState<Boolean>,
    scope: LazyListScope,
    onOpenTenant: (String) -> Unit = {},
    onPlayerView: () -> Unit = {},
) = with(scope) {
    // Shows every activity entry when expanded, otherwise at most the first six. hasMore always
    // checks the full list. With 9 entries, 6 rows plus the show-all button appear. With exactly 6
    // entries, no button appears.
    val activityRows = if (showAllActivity.value) uiState.recentActivity
    else uiState.recentActivity.take(6)
    val hasMore = uiState.recentActivity.size > 6

    // Each *Item helper returns a function that takes the LazyItemScope; it is invoked with this
    // inside item so it composes in that item's scope. The call order fixes the on-screen order.
    item { HubHeroItem(uiState, onRefresh, lastSyncEpochMs, onAccountClick, onNewTenantClick, onPlayerView)(this) }
    item { HubKpiHeroItem(uiState)(this) }
    item { HubKpiStripItem(uiState)(this) }
    item { OutpostsTitleItem(uiState)(this) }
    // With no servers, the empty-state item is added, and the items call below then adds zero
    // rows.
    if (servers.isEmpty()) {
        item { EmptyOutpostsItem(onNewTenantClick)(this) }
    }
    // The row renderer is built once per list build and shared by every server index, rather than
    // being rebuilt inside each item.
    val serverRow = ServerItemContent(
        servers, uiState, uiState.poweringServers, onServerSelected, onShopSelected, onTogglePin,
        onAgentUpdateSelected, onStart, onStop, onRestart, onOpenTenant
    )
    // Rows are keyed by slug, so scroll position and row state follow a server when the list
    // reorders. LazyColumn rejects duplicate keys, so the slugs must be unique within servers.
    items(
        servers.size,
        key = ServerItemKey({ _, server -> server.slug }, servers),
        contentType = ServerItemType(servers),
    ) { index -> serverRow(this, index) }
    if (uiState.recentActivity.isNotEmpty()) {
        item { ActivityTitleItem(uiState)(this) }
        // The activity title and rows are added only when at least one activity entry exists.
        val activityRow = ActivityItemContent(activityRows, activityRows)
        // The key joins the timestamp with the index, so two entries that share the same atUtc, at
        // positions 0 and 1, still get distinct keys ending in #0 and #1.
        items(
            activityRows.size,
            key = ActivityItemKey({ index, entry -> "${entry.atUtc}#$index" }, activityRows),
            contentType = ActivityItemType(activityRows),
        ) { index -> activityRow(this, index) }
        // The show-all item receives the same MutableState that picks activityRows above, so a
        // change to it rebuilds the list with the new row count.
        if (hasMore) {
            item { ShowAllActivityButton(showAllActivity, uiState)(this) }
        }
    }
}

/**
 * A card shown when there are no servers, with a short prompt and a button that calls
 * onAddOutpost.
 */
@Composable
internal fun EmptyOutpostsCard(onAddOutpost: () -> Unit) {
    RefugeCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Text(
            "No outposts yet",
            color = refugeBone,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "Create your first tenant and connect a 7 Days to Die server.",
            color = refugeAsh,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(12.dp))
        Button(
            onClick = onAddOutpost,
            colors = ButtonDefaults.buttonColors(
                containerColor = refugeAmber,
                contentColor = refugeMidnight
            )
        ) { Text("Create outpost") }
    }
}

/**
 * A section heading that shows the title, a muted "· count" beside it, and a short amber
 * AmberDivider with thickness 40 dp underneath.
 */
@Composable
internal fun SectionTitle(title: String, count: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 22.dp, end = 0.dp, bottom = 10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                color = refugeAmber.copy(alpha = 0.9f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.5.sp
            )
            Spacer(Modifier.size(8.dp))
            Text(
                text = "· $count",
                color = refugeAsh,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 1.sp
            )
        }
        Spacer(Modifier.size(4.dp))
        AmberDivider(thickness = 40.dp, color = refugeAmber.copy(alpha = 0.4f))
    }
}

/**
 * A full-screen centred spinner with a caption, used only while loading with no servers to show.
 */
@Composable
private fun ThemedLoading() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = refugeAmber,
            strokeWidth = 2.dp
        )
        Spacer(Modifier.size(20.dp))
        Text(
            "ESTABLISHING SECURE LINK…",
            color = refugeAsh,
            fontSize = 10.sp,
            letterSpacing = 1.5.sp
        )
    }
}

/**
 * A full-screen error view that shows the message centred, with a Retry button that calls onRetry.
 * HubScreen wires onRetry to viewModel.refresh.
 */
@Composable
private fun ThemedError(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "TRANSMISSION LOST",
            color = refugeAmber,
            fontSize = 18.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 2.5.sp
        )
        Spacer(Modifier.size(12.dp))
        Text(
            text = message,
            color = refugeBone.copy(alpha = 0.85f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.size(24.dp))
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight)
        ) { Text("Retry") }
    }
}
