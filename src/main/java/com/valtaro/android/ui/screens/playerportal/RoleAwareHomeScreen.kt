/*
 * Home route: one PlayerPortalViewModel, from Hilt by default, decides between a loading
 * indicator, the admin hub and the player's server list, based on loadingAccess and the chosen
 * view. The hub and the player home switch views through setView on the same view model.
 * PlayerHome passes that view model on to PlayerPortalScreen, so a server selected from the list
 * is the one the portal reads. The admin-view and account actions are built once and shown both
 * over the list and inside the portal.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.screens.hub.HubScreen
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/**
 * Home route: staff (anyone with admin servers, unless they chose the player view) get the hub;
 * players get their servers, each with its shop, bazaar, mail, map and leaderboard.
 */
@Composable
fun RoleAwareHomeScreen(
    onServerDashboard: (String) -> Unit,
    onServerShop: (String) -> Unit,
    onServerSettings: (String) -> Unit,
    onAccount: () -> Unit,
    onTenantCreate: () -> Unit,
    onPlayerShop: (String) -> Unit,
    onPlayerBazaar: (String) -> Unit,
    onPlayerMail: (String) -> Unit,
    onPlayerMap: (String) -> Unit,
    onPlayerLeaderboard: (String) -> Unit,
    viewModel: PlayerPortalViewModel = hiltViewModel(),
) {
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    when {
        // Access is checked first, so neither the hub nor the list is drawn before the user's
        // access is known.
        ui.loadingAccess -> LoadingState()
        // Both the tenant and agent-update callbacks lead to server settings. onPlayerView
        // switches this same view model to the player view.
        ui.view == AppView.ADMIN -> HubScreen(
            onServerSelected = onServerDashboard,
            onShopSelected = onServerShop,
            onOpenTenant = onServerSettings,
            onOpenSettings = onAccount,
            onAddOutpost = onTenantCreate,
            onAgentUpdateSelected = onServerSettings,
            onPlayerView = { viewModel.setView(AppView.PLAYER) },
        )
        else -> PlayerHome(
            ui = ui,
            onRetry = viewModel::loadAccess,
            onAdminView = { viewModel.setView(AppView.ADMIN) },
            onAccount = onAccount,
            onPlayerShop = onPlayerShop,
            onPlayerBazaar = onPlayerBazaar,
            onPlayerMail = onPlayerMail,
            onPlayerMap = onPlayerMap,
            onPlayerLeaderboard = onPlayerLeaderboard,
            viewModel = viewModel,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PlayerHome(
    ui: PlayerPortalUiState,
    onRetry: () -> Unit,
    onAdminView: () -> Unit,
    onAccount: () -> Unit,
    onPlayerShop: (String) -> Unit,
    onPlayerBazaar: (String) -> Unit,
    onPlayerMail: (String) -> Unit,
    onPlayerMap: (String) -> Unit,
    onPlayerLeaderboard: (String) -> Unit,
    viewModel: PlayerPortalViewModel,
) {
    // These actions are shared by the server list scaffold and by PlayerPortalScreen.
    val actions: @Composable RowScope.() -> Unit = {
        // The admin view is offered only to users with admin servers.
        if (ui.adminServers.isNotEmpty()) {
            TextButton(onClick = onAdminView) { Text("Admin view", color = refugeAmber) }
        }
        IconButton(onClick = onAccount) {
            Icon(Icons.Filled.AccountCircle, contentDescription = "Account", tint = refugeBone)
        }
    }
    // A tapped server, or the only one, opens its portal; with more servers Back returns to the list.
    var portalOpen by rememberSaveable { mutableStateOf(false) }
    // With one server, the portal opens as soon as a server is selected, without a tap. With three
    // servers, it opens only after a tap sets portalOpen.
    if (ui.selectedServer != null && (portalOpen || ui.playerServers.size == 1)) {
        // Back is intercepted only when the portal was opened by a tap. A single auto-opened
        // portal leaves system Back alone.
        BackHandler(enabled = portalOpen) { portalOpen = false }
        // With a single server onBack is null, since there is no list to return to.
        val onBack = { portalOpen = false }.takeIf { ui.playerServers.size > 1 }
        PlayerPortalScreen(viewModel, onBack, actions, onPlayerShop, onPlayerBazaar, onPlayerMail, onPlayerMap, onPlayerLeaderboard)
        // Returning here skips the list scaffold below.
        return
    }
    ScreenScaffold(
        title = "The Refuge",
        subtitle = "Your servers",
        actions = actions,
    ) {
        when {
            // The error page shows only when there are no servers. An error arriving with servers
            // already listed is not shown here.
            ui.error != null && ui.playerServers.isEmpty() -> ErrorState(message = ui.error, onRetry = onRetry)
            ui.playerServers.isEmpty() -> Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("No servers yet", color = refugeBone, fontWeight = FontWeight.Bold)
                Text("Join a server in game, then sign in again.", color = refugeAsh, fontSize = 12.sp)
            }
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rows are keyed by slug, which must be unique within the list.
                items(ui.playerServers, key = { it.slug }) { server ->
                    RefugeCardSimple(Modifier.fillMaxWidth().clickable { viewModel.selectServer(server.slug); portalOpen = true }) {
                        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(server.name.ifBlank { server.slug }, color = refugeBone, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                    // Only non-blank names are joined, so tenant "North" with a
                                    // blank player name reads just "North".
                                    Text(
                                        listOf(server.tenantName, server.playerName).filter { it.isNotBlank() }.joinToString(" · "),
                                        color = refugeAsh,
                                        fontSize = 11.sp,
                                    )
                                }
                                // The badge reflects agentOnline only.
                                Text(
                                    if (server.agentOnline) "ONLINE" else "OFFLINE",
                                    color = if (server.agentOnline) onlineGreen else refugeAsh,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                            // These chips navigate straight to the server's routes without opening
                            // the portal.
                            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                AssistChip(onClick = { onPlayerShop(server.slug) }, label = { Text("Shop") })
                                AssistChip(onClick = { onPlayerBazaar(server.slug) }, label = { Text("Bazaar") })
                                AssistChip(onClick = { onPlayerMail(server.slug) }, label = { Text("Mail") })
                                AssistChip(onClick = { onPlayerMap(server.slug) }, label = { Text("Map") })
                                AssistChip(onClick = { onPlayerLeaderboard(server.slug) }, label = { Text("Leaderboard") })
                            }
                        }
                    }
                }
            }
        }
    }
}
