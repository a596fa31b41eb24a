/*
 * Player portal for the selected server: the screen collects the view model's state and keeps the
 * current tab in saved local state. Tabs listed in routes never become the current tab; picking
 * one calls its navigation callback with the server slug instead. The Profile tab splits into
 * sections, and each section fills the shared PortalList. The Game view shows live stats and the
 * online players, and the Chat view tells the view model when it is visible. A public-profile
 * dialog can appear over any tab whenever the state holds a profile or a profile error.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.PlayerPurchase
import com.valtaro.android.data.model.PlayerSkill
import com.valtaro.android.data.model.SavedTeleport
import com.valtaro.android.ui.components.FilterChips
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.components.SectionLabel
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone

/**
 * The player's portal for the selected server, in PlayerTab's tabs: the Profile tab's sections, the
 * live game view with the online players, and the server chat. Shop, Bazaar, Mail, Map and Leaders
 * open their own routes for the server.
 */
@Composable
internal fun PlayerPortalScreen(
    viewModel: PlayerPortalViewModel,
    onBack: (() -> Unit)?,
    actions: @Composable RowScope.() -> Unit,
    onPlayerShop: (String) -> Unit,
    onPlayerBazaar: (String) -> Unit,
    onPlayerMail: (String) -> Unit,
    onPlayerMap: (String) -> Unit,
    onPlayerLeaderboard: (String) -> Unit,
) {
    // Collection follows the lifecycle, so the state stops updating while the screen is not
    // started.
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    // Without a selected server the function returns before drawing anything, including the
    // profile dialog.
    val server = ui.selectedServer ?: return
    // rememberSaveable keeps the tab across configuration changes. Only tabs absent from routes
    // are ever stored here.
    var tab by rememberSaveable { mutableStateOf(PlayerTab.PROFILE) }
    // These tabs leave the portal for their own route instead of switching its content.
    val routes = mapOf(
        PlayerTab.SHOP to onPlayerShop, PlayerTab.BAZAAR to onPlayerBazaar, PlayerTab.MAIL to onPlayerMail,
        PlayerTab.MAP to onPlayerMap, PlayerTab.LEADERS to onPlayerLeaderboard,
    )
    ScreenScaffold(
        title = server.name.ifBlank { server.slug },
        subtitle = server.playerName,
        onNavigateBack = onBack,
        actions = actions,
        topContent = {
            FilterChips(PlayerTab.entries.map { it.label }, tab.label, { label ->
                val picked = PlayerTab.entries.first { it.label == label }
                // The label is mapped back to its tab by the first match, so labels must be
                // unique; first throws if nothing matches. A routed pick leaves tab unchanged, so
                // on return the previous content is still shown.
                if (picked in routes) routes.getValue(picked)(server.slug) else tab = picked
            })
            ui.message?.let { message ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(message, Modifier.weight(1f), color = refugeAmber, fontSize = 12.sp)
                    // The message stays shown until the user taps OK.
                    TextButton(onClick = viewModel::clearMessage) { Text("OK") }
                }
            }
        },
    ) {
        // Any tab other than GAME and CHAT renders the profile. The profile's open-game callback
        // switches to GAME without leaving the screen.
        when (tab) {
            PlayerTab.GAME -> GameView(ui, viewModel)
            PlayerTab.CHAT -> ChatView(ui, viewModel)
            else -> ProfileTab(ui, viewModel, { onPlayerShop(server.slug) }, { onPlayerBazaar(server.slug) }, { tab = PlayerTab.GAME })
        }
    }
    val profile = ui.selectedPublicProfile
    // The dialog opens for a loaded profile or for an error. When there is an error, its text
    // replaces the profile lines, and the title falls back to "Player" when no profile is loaded.
    if (profile != null || ui.publicProfileError != null) {
        // Dismissing and Close both call closePublicProfile. listOfNotNull drops a missing role or
        // missing stats, so a profile without stats shows only its role and the blood moon line.
        AlertDialog(
            onDismissRequest = viewModel::closePublicProfile,
            confirmButton = { TextButton(onClick = viewModel::closePublicProfile) { Text("Close") } },
            title = { Text(profile?.playerName ?: "Player") },
            text = {
                Text(
                    ui.publicProfileError ?: listOfNotNull(
                        profile?.role?.label,
                        profile?.stats?.let { "Level ${it.level} · ${it.zombieKills} zombie kills · ${it.deaths} deaths" },
                        "${profile?.bloodmoonsSurvived} blood moons survived",
                    ).joinToString("\n"),
                )
            },
        )
    }
}

/**
 * Profile tab: section chips above one PortalList whose items depend on the chosen section. The
 * section and the home-name draft survive configuration changes.
 */
@Composable
private fun ProfileTab(
    ui: PlayerPortalUiState,
    viewModel: PlayerPortalViewModel,
    onShop: () -> Unit,
    onBazaar: () -> Unit,
    onOpenGame: () -> Unit,
) {
    var section by rememberSaveable { mutableStateOf(ProfileSection.OVERVIEW) }
    var homeName by rememberSaveable { mutableStateOf("") }
    // orEmpty turns a missing inventory or skill set into empty lists, so those sections render no
    // rows instead of branching on null.
    val belt = ui.inventory?.belt.orEmpty()
    val bag = ui.inventory?.bag.orEmpty()
    val skills = ui.skills?.skills.orEmpty()
    Column {
        FilterChips(ProfileSection.entries.map { it.label }, section.label, { label ->
            section = ProfileSection.entries.first { it.label == label }
        })
        PortalList {
            when (section) {
                ProfileSection.OVERVIEW -> {
                    // Each overview row is an item object whose Content() runs with that object as
                    // its receiver through with.
                    item { with(ProfileStatsRowItem(ui.profile, ui)) { Content() } }
                    item { with(ProfileShopButtonsItem(onShop, ui.profile, onBazaar)) { Content() } }
                    item { with(ProfileOpenGameItem(onOpenGame)) { Content() } }
                    item { with(ProfileCharacterItem(ui)) { Content() } }
                }
                ProfileSection.INVENTORY -> {
                    // These builders return lambdas that are invoked with the item scope as their
                    // argument. The slug is null when no server is selected.
                    item { ToolbeltLabel(belt)(this) }
                    item { ToolbeltGrid(belt, ui.selectedServer?.slug)(this) }
                    item { BackpackLabel(bag)(this) }
                    item { ToolbeltGrid(bag, ui.selectedServer?.slug)(this) }
                }
                // Skills are keyed by name. LazyColumn keys must be unique, so two skills with the
                // same name would clash.
                ProfileSection.SKILLS -> items(
                    skills.size,
                    FirstItemKeyLookup({ (it as PlayerSkill).name }, skills),
                    FirstContentTypeLookup(NullKeyOne, skills),
                ) { index -> SkillItem(skills)(this, index) }
                ProfileSection.TELEPORTS -> {
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            OutlinedTextField(homeName, { homeName = it }, Modifier.weight(1f), label = { Text("Home name") }, singleLine = true)
                            // The draft is cleared right after saveHome is called, whatever that
                            // call then does.
                            TextButton(onClick = { viewModel.saveHome(homeName); homeName = "" }) { Text("Save here", color = refugeAmber) }
                        }
                    }
                    items(
                        ui.homes.size,
                        SecondItemKeyLookup({ (it as SavedTeleport).name }, ui.homes),
                        SecondContentTypeLookup(NullKeyTwo, ui.homes),
                    ) { index ->
                        TeleportItem(ui.homes, { name -> viewModel.teleportHome(name as String) }, ui, { name -> viewModel.deleteHome(name as String) })(this, index)
                    }
                    // The Waypoints header appears only when waypoints exist; the homes above it
                    // have no header.
                    if (ui.waypoints.isNotEmpty()) item { SectionLabel("Waypoints") }
                    items(ui.waypoints) { waypoint ->
                        RefugePanelCard {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(waypoint.name, Modifier.weight(1f), color = refugeBone, fontWeight = FontWeight.Bold)
                                // Waypoints share teleportBusy with homes, so Travel is disabled
                                // during any teleport.
                                TextButton(onClick = { viewModel.teleportWaypoint(waypoint.name) }, enabled = !ui.teleportBusy) {
                                    Text("Travel", color = refugeAmber)
                                }
                            }
                        }
                    }
                }
                // Deliveries are keyed by purchase id.
                ProfileSection.DELIVERIES -> items(
                    ui.purchases.size,
                    ThirdItemKeyLookup({ (it as PlayerPurchase).id }, ui.purchases),
                    ThirdContentTypeLookup(NullKeyThree, ui.purchases),
                ) { index -> PurchaseItem(ui.purchases)(this, index) }
            }
        }
    }
}

/** Live state, then the online players, each with their public profile and a friend teleport. */
@Composable
private fun GameView(ui: PlayerPortalUiState, viewModel: PlayerPortalViewModel) {
    // live may be null, and every stat below then falls back to an em dash.
    val live = ui.live
    PortalList {
        item {
            RefugePanelCard {
                CharacterStatRow("Status", if (live?.online == true) "Online" else "Offline", "World", live?.worldName ?: "—")
                CharacterStatRow("Health", live?.let { "${it.health}/${it.maxHealth}" } ?: "—", "Stamina", live?.let { "${it.stamina}/${it.maxStamina}" } ?: "—")
                // The day and time are zero-padded, so day 7, hour 9, minute 5 reads "7, 09:05".
                CharacterStatRow(
                    "Day", live?.let { "${it.gameDay}, %02d:%02d".format(it.gameHour, it.gameMinute) } ?: "—",
                    "Blood moon", live?.let { if (it.bloodmoonActive) "Now" else "In ${it.nextBloodmoonInDays} days" } ?: "—",
                )
            }
        }
        // The counter reads like "4/8" and is null when there is no live data.
        item { SectionLabel("Online players", live?.let { "${it.onlineCount}/${it.maxPlayers}" }) }
        items(ui.onlinePlayers) { player ->
            RefugePanelCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A tap on the player opens their public profile.
                    Column(Modifier.weight(1f).clickable { viewModel.openPublicProfile(player.platformId) }) {
                        Text(player.playerName, color = refugeBone, fontWeight = FontWeight.Bold)
                        Text("Level ${player.level} · ${player.archetype}", color = refugeAsh, fontSize = 11.sp)
                    }
                    // The current user's own row gets no Teleport button.
                    if (!player.isYou) {
                        // The buttons for all players stay disabled while any friend teleport is
                        // pending, that is, while friendBusyTarget is non-null.
                        TextButton(onClick = { viewModel.requestFriendTeleport(player) }, enabled = ui.friendBusyTarget == null) {
                            Text("Teleport", color = refugeAmber)
                        }
                    }
                }
            }
        }
    }
}

/** The server chat, polled while this tab shows, with a line to send. */
@Composable
private fun ChatView(ui: PlayerPortalUiState, viewModel: PlayerPortalViewModel) {
    var line by rememberSaveable { mutableStateOf("") }
    // The Unit key runs this once when the tab enters composition. onDispose marks the chat
    // inactive when the user leaves the tab, so the view model knows when to poll.
    DisposableEffect(Unit) {
        viewModel.setChatActive(true)
        onDispose { viewModel.setChatActive(false) }
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        ui.chatError?.let { error ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(error, Modifier.weight(1f), color = refugeBlood, fontSize = 11.sp)
                // Reconnect asks the view model to fetch the chat again.
                TextButton(onClick = viewModel::refreshChat) { Text("Reconnect", color = refugeAmber) }
            }
        }
        // weight(1f) gives the message list all the height between the error row and the input
        // row.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            items(ui.chatMessages) { message ->
                Text("${message.senderName}: ${message.message}", color = if (message.isYou) refugeAmber else refugeBone, fontSize = 13.sp)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(line, { line = it }, Modifier.weight(1f), placeholder = { Text("Say something") }, singleLine = true)
            // The field is cleared as soon as the line is handed to sendChat. Send stays disabled
            // while chatSending is set.
            TextButton(onClick = { viewModel.sendChat(line); line = "" }, enabled = !ui.chatSending) { Text("Send", color = refugeAmber) }
        }
    }
}

/**
 * A shared LazyColumn with 16dp padding and 10dp spacing, used by the profile sections and the
 * Game view.
 */
@Composable
private fun PortalList(content: LazyListScope.() -> Unit) = LazyColumn(
    modifier = Modifier.fillMaxSize(),
    contentPadding = PaddingValues(16.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    content = content,
)
