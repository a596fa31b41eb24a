package com.valtaro.android.ui.screens.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.navigation.Routes
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.errorRed
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone

/**
 * Live server dashboard: status strip, online players with their avatars (polled every two
 * seconds while shown) and the server's tools.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DashboardScreen(
    slug: String,
    onBack: () -> Unit,
    onPlayer: (String) -> Unit,
    onRoute: (String) -> Unit,
    viewModel: DashboardViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    DisposableEffect(slug) {
        viewModel.startPolling(slug)
        onDispose { viewModel.stopPolling() }
    }

    ScreenScaffold(
        title = state.serverName.ifBlank { slug },
        subtitle = if (state.agentOnline) "Agent online" else "Agent offline",
        onNavigateBack = onBack,
        actions = {
            IconButton(onClick = { viewModel.refresh(slug) }) {
                Icon(Icons.Filled.Refresh, contentDescription = "Refresh", tint = refugeAmber)
            }
        },
    ) {
        when {
            state.isLoading && state.lastUpdateMs == 0L -> LoadingState()
            state.error != null && state.lastUpdateMs == 0L ->
                ErrorState(message = state.error ?: "", onRetry = { viewModel.refresh(slug) })
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item {
                    val world = state.worldStats
                    val host = state.hostInfo
                    val tiles = listOf(
                        StripTile("PLAYERS", "${world?.players ?: state.online.size}/${world?.maxPlayers ?: 0}", onlineGreen),
                        StripTile("FPS", world?.fps?.let { "%.0f".format(it) } ?: "–", refugeAmber),
                        StripTile("DAY", world?.let { "${it.day} %02d:%02d".format(it.hour, it.minute) } ?: "–", refugeBone),
                        StripTile("ZOMBIES", "${world?.zombies ?: 0}", errorRed),
                        StripTile("CPU", host?.let { "%.0f%%".format(it.cpuPercent) } ?: "–", coinsColor),
                        StripTile("RAM", host?.let { "%.0f MB".format(it.ramUsedMb) } ?: "–", refugeAsh),
                    )
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        tiles.forEach { tile ->
                            RefugeCardSimple {
                                Column(Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) {
                                    Text(tile.label, color = refugeAsh, fontSize = 8.sp, letterSpacing = 1.sp)
                                    Text(tile.value, color = tile.color, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
                state.error?.let { error ->
                    item { Text(error, color = errorRed, fontSize = 11.sp) }
                }
                item { SectionLabel("Online", detail = "${state.online.size} players") }
                items(state.online, key = { it.platformId.ifBlank { it.name } }) { player ->
                    RefugeCardSimple(Modifier.fillMaxWidth().clickable { onPlayer(player.platformId) }) {
                        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            AsyncImage(
                                model = player.avatarUrl,
                                contentDescription = "${player.name} avatar",
                                modifier = Modifier.size(32.dp).clip(CircleShape),
                            )
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                Text(player.name, color = refugeBone, fontWeight = FontWeight.Bold)
                                Text("${player.ping} ms", color = refugeAsh, fontSize = 10.sp)
                            }
                            Text("${player.coins}", color = coinsColor, fontSize = 12.sp)
                        }
                    }
                }
                item { SectionLabel("Tools") }
                item {
                    val tools = buildList {
                        add("Console" to Routes.Console.create(slug))
                        add("Players" to Routes.ServerPlayers.create(slug))
                        add("Shop" to Routes.ServerShop.create(slug))
                        add("Map" to Routes.ServerMap.create(slug))
                        add("Settings" to Routes.ServerSettings.create(slug))
                        add("Analytics" to Routes.Analytics.create(slug))
                        add("Files" to Routes.FileBrowser.create(slug))
                        add("Scheduler" to Routes.Scheduler.create(slug))
                        add("Chat log" to Routes.ChatLog.create(slug))
                        add("Sleuth" to Routes.Sleuth.create(slug))
                        add("Inbox" to Routes.Inbox.create(slug))
                        add("Mail" to Routes.Mail.create(slug))
                        add("Bans" to Routes.Bans.create(slug))
                        add("Wallets" to Routes.Wallets.create(slug))
                        add("Items" to Routes.ItemCatalog.create(slug))
                        add("Claims" to Routes.Claims.create(slug))
                        add("Commands" to Routes.CommandPolicy.create(slug))
                        add("Waypoints" to Routes.Waypoints.create(slug))
                        add("Leaderboard" to Routes.Leaderboard.create(slug))
                        add("Packs" to Routes.PackDetail.create(slug))
                        add("Bazaar" to Routes.BazaarDetail.create(slug))
                        add("Mods" to Routes.Mods.create(slug))
                        add("Blueprints" to Routes.BlueprintMarket.create(slug))
                        add("Sandbox" to Routes.SandboxMarket.create(slug))
                        add("Prefabs" to Routes.PrefabPlacer.create(slug))
                        add("Notifications" to Routes.Notifications.create(slug))
                        add("Discord" to Routes.DiscordConfig.create(slug))
                        add("Panel" to Routes.PanelConfig.create(slug))
                        add("XML config" to Routes.XmlConfig.create(slug))
                        add("Region backups" to Routes.RegionBackups.create(slug))
                        add("Monitor" to Routes.Monitor.create(slug))
                        // Tenant tools need the tenant, resolved once polling starts.
                        if (state.tenantSlug.isNotBlank()) {
                            add("Members" to Routes.TenantMembers.create(state.tenantSlug))
                            add("Permissions" to Routes.TenantPermissions.create(state.tenantSlug))
                            add("Roles" to Routes.TenantRoles.create(state.tenantSlug))
                            add("Donors" to Routes.TenantDonors.create(state.tenantSlug))
                            add("Lua" to Routes.TenantLua.create(state.tenantSlug))
                            add("Backups" to Routes.TenantBackup.create(state.tenantSlug))
                            add("Audit log" to Routes.AuditLog.create(state.tenantSlug))
                        }
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        tools.forEach { (label, route) ->
                            AssistChip(onClick = { onRoute(route) }, label = { Text(label) })
                        }
                    }
                }
            }
        }
    }
}
