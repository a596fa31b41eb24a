/*
 * Builds a per-server investigation screen in Compose: a scaffold with a scrollable tab row over
 * five sections (players, map replay, tracks, inventory, item search), all driven by one
 * SleuthViewModel state. On entry, and whenever the slug changes, the player list loads. Each tab
 * switch goes through setSection, and the section composable chosen from that state reads its own
 * fields and sends user actions back to the model along with the server slug. Replay playback is
 * stopped when the screen leaves composition. The file ends with time and colour formatting
 * helpers and thin row composables that adapt state to the shared item composables.
 */
package com.valtaro.android.ui.screens.sleuth

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableIntState
import com.valtaro.android.data.model.*
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.SectionLabel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.screens.map.CameraState
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugePanel
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Entry point for the screen. Errors are shown in two ways: if players are already loaded, a red
 * banner sits above the current section; if no players exist, a full ErrorState with a retry
 * button replaces every section.
 */
@Composable
fun SleuthScreen(
    serverSlug: String,
    onBack: () -> Unit = {},
    onOpenPlayerProfile: (String) -> Unit = {},
    model: SleuthViewModel = hiltViewModel()
) {
    // Every branch below reads this one snapshot, so any change in the model's uiState recomposes
    // the whole screen with consistent values.
    val state by model.uiState.collectAsState()

    // Keyed on serverSlug, so the load runs on first composition and again only when a different
    // server is shown, not on each recomposition.
    LaunchedEffect(serverSlug) {
        model.loadPlayers(serverSlug)
    }
    // The Unit key ties disposal to the screen leaving composition rather than to any state
    // change. Without it, replay playback started on the replay tab would keep running after
    // navigating away.
    DisposableEffect(Unit) {
        onDispose { model.stopReplay() }
    }

    ScreenScaffold(
        title = "Sleuth",
        subtitle = serverSlug,
        onNavigateBack = onBack,
        actions = {
            if (state.selectedSection == SleuthSection.PLAYERS) {
                // The refresh action only appears on the players section and reloads the same
                // server's list through the same path as the initial load.
                IconButton(onClick = { model.loadPlayers(serverSlug) }) {
                    RefreshIcon()
                }
            }
        }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Labels are matched to sections purely by position. The selected tab is the section's
            // ordinal and a tap picks SleuthSection.entries[index], so reordering either this list
            // or the enum changes which section a label opens.
            val tabs = listOf("PLAYERS", "REPLAY", "TRACKS", "INVENTORY", "ITEM SEARCH")
            ScrollableTabRow(
                selectedTabIndex = state.selectedSection.ordinal,
                containerColor = RefugePanel,
                contentColor = RefugeAmber,
                divider = {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = Color.White.copy(alpha = 0.12f))
                }
            ) {
                tabs.forEachIndexed { index, label ->
                    val isSelected = state.selectedSection.ordinal == index
                    Tab(
                        selected = isSelected,
                        onClick = { model.setSection(SleuthSection.entries[index]) },
                        text = { Text(label, fontSize = 10.sp, fontWeight = FontWeight.ExtraBold) }
                    )
                }
            }
            // A non-fatal error banner: the players already fetched stay usable beneath it, unlike
            // the empty-list case handled further down.
            if (state.error != null && state.players.isNotEmpty()) {
                Surface(modifier = Modifier.fillMaxWidth(), color = RefugeBlood.copy(alpha = 0.12f)) {
                    Text(state.error!!, color = RefugeBlood, fontSize = 11.sp, modifier = Modifier.padding(10.dp))
                }
            }
            // The full-screen spinner only covers the players section. Other sections keep
            // rendering while a player load is in flight and show their own loading items.
            if (state.isLoading && state.selectedSection == SleuthSection.PLAYERS) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingState() }
            } else if (state.error != null && state.players.isEmpty()) {
                // This branch is reached only when the load failed and there is nothing to show,
                // so it hides every tab's content until a retry succeeds.
                ErrorState(state.error!!, onRetry = { model.loadPlayers(serverSlug) })
            } else {
                // The when covers every SleuthSection value, so adding a section forces a new
                // branch here and a new label in the tab list.
                when (state.selectedSection) {
                    SleuthSection.PLAYERS -> SleuthPlayersSection(state, model, serverSlug, onOpenPlayerProfile)
                    SleuthSection.MAP_REPLAY -> SleuthReplaySection(state, model, serverSlug, onOpenPlayerProfile)
                    SleuthSection.TRACKS -> SleuthTracksSection(state, model, serverSlug, onOpenPlayerProfile)
                    SleuthSection.INVENTORY -> SleuthInventorySection(state, model, serverSlug, onOpenPlayerProfile)
                    SleuthSection.ITEM_SEARCH -> SleuthItemSearchSection(state, model, serverSlug, onOpenPlayerProfile)
                }
            }
        }
    }
}

/**
 * Renders the player list filtered by the search text, or an empty-state prompt when no players
 * are loaded at all.
 */
@Composable
private fun SleuthPlayersSection(
    state: SleuthUiState,
    model: SleuthViewModel,
    serverSlug: String,
    onOpenPlayerProfile: (String) -> Unit
) {
    // The empty message depends on which list was requested. The recent-tracks view offers a load
    // of all players, and that button is hidden once the full list is already being shown.
    if (state.players.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    if (state.showAllPlayers) "No players have been recorded" else "No position tracks in the last 24 hours",
                    color = RefugeAsh,
                    fontSize = 14.sp
                )
                if (!state.showAllPlayers) {
                    TextButton(onClick = { model.loadAllPlayers(serverSlug) }) { LoadAllPlayersLabel() }
                }
                // Any failure from loading all players appears under the prompt, so the user stays
                // on this empty state and can tap the button again.
                state.allPlayersError?.let { Text(it, color = RefugeBlood, fontSize = 10.sp, modifier = Modifier.padding(horizontal = 18.dp)) }
            }
        }
        return
    }

    // A blank search keeps every player. Otherwise it keeps a player whose name or platformId
    // contains the text, ignoring case; for example, "ab" keeps a player named "Abel".
    val filtered = state.players.filter {
        state.playerSearch.isBlank() || it.name.contains(state.playerSearch, ignoreCase = true) || it.platformId.contains(state.playerSearch, ignoreCase = true)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The header is emitted before the match check, so it stays visible even when the filter
        // leaves no rows.
        item { PlayersHeader(state, model, serverSlug) }
        if (filtered.isEmpty()) item(key = "no-player-matches") { NoPlayerMatches() }
        // Rows are keyed by platformId, so ids must be unique within the list. LazyColumn rejects
        // a duplicate key at runtime.
        items(filtered, key = { it.platformId }) { player ->
            PlayerRow(player, state, model, onOpenPlayerProfile)
        }
    }
}

/**
 * Shows replay status items, then the map, scrubber and profile link once both tracks and map
 * metadata are available.
 */
@Composable
private fun SleuthReplaySection(
    state: SleuthUiState,
    model: SleuthViewModel,
    serverSlug: String,
    onOpenPlayerProfile: (String) -> Unit
) {
    // The camera is remembered per serverSlug, so pan and zoom survive recomposition but reset
    // when a different server is shown.
    val cameraState = remember(serverSlug) { CameraState() }
    // This counter is passed to the map as its refreshKey, through ReplayMap's centerNonce
    // parameter.
    val zoomLevel = remember { mutableIntStateOf(0) }
    val tracks = state.tracks
    // Clamping the span to at least 1 ms avoids dividing by zero when start equals end. A
    // zero-length window then gives progress 0 or 1 instead of NaN.
    val replaySpan = (state.replayEndMillis - state.replayStartMillis).coerceAtLeast(1L)
    // Progress is the scrub position's fraction of the window. For example, start 1000, end 5000
    // and scrub 3000 give 2000 / 4000 = 0.5, and a scrub before the start clamps to 0.
    val progress = ((state.scrubAtMillis - state.replayStartMillis).toFloat() / replaySpan).coerceIn(0f, 1f)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(9.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp)
    ) {
        item {
            ReplayHeader(state, model, serverSlug)
        }
        // The error, warning and loading items are independent, so any combination can stack above
        // the map content.
        if (state.mapError != null) {
            item { MapErrorItem(state) }
        }
        state.mapWarning?.let {
            item { MapWarningItem(state) }
        }
        if (state.mapLoading) {
            item { MapLoadingItem() }
        }
        // Tracks that loaded but hold neither points nor events count as no activity. The map
        // needs both tracks and map metadata, so a missing value for either falls through to the
        // not-loaded item.
        if (tracks != null && tracks.tracks.isEmpty() && tracks.events.isEmpty()) {
            item { NoReplayData() }
        } else if (tracks != null && state.mapMeta != null) {
            item {
                ReplayMap(state, tracks, cameraState, model, serverSlug, zoomLevel)
            }
            item {
                ReplayScrubber(model, serverSlug, state, progress)
            }
            item {
                ReplayFooter(state, onOpenPlayerProfile)
            }
        } else {
            item { ReplayUnavailable() }
        }
    }
}

/**
 * Lists the selected player's track points and events; without a selected player it only asks the
 * user to pick one on the players tab.
 */
@Composable
private fun SleuthTracksSection(
    state: SleuthUiState,
    model: SleuthViewModel,
    serverSlug: String,
    onOpenPlayerProfile: (String) -> Unit
) {
    val player = state.selectedPlayer
    if (player == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Select a player first", color = RefugeAsh, fontSize = 14.sp)
                Spacer(modifier = Modifier.height(8.dp))
                Text("Go to the Players tab and tap a player", color = RefugeAsh, fontSize = 12.sp)
            }
        }
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            TracksPlayerHeader(player, onOpenPlayerProfile, state, model, serverSlug)
        }
        val tracks = state.tracks
        // The list appears when either points or events exist. If tracks are still null, only the
        // player header is shown and no empty message appears.
        if (tracks != null && (tracks.tracks.isNotEmpty() || tracks.events.isNotEmpty())) {
            item { TracksDivider() }
            item {
                TracksSummary(state, tracks)
            }
            // Keys include the index along with pid and timestamp, so two points sharing both pid
            // and time still get distinct keys.
            itemsIndexed(tracks.tracks, key = { i, t -> "track_${i}_${t.pid}_${t.t}" }) { i, track ->
                TrackRow(list = tracks.tracks, state = state, index = i, track = track)
            }
            if (tracks.events.isNotEmpty()) {
                item { EventsDivider() }
                itemsIndexed(tracks.events, key = { i, e -> "event_${i}_${e.pid}_${e.t}" }) { i, event ->
                    EventRow(list = tracks.events, index = i, event = event)
                }
            }
        } else if (tracks != null) {
            // Tracks loaded but both lists are empty, so the no-activity item replaces the list.
            item {
                NoTracksAvailable()
            }
        }
    }
}

/**
 * Shows an inventory snapshot for the selected player, with a form for choosing the snapshot time
 * and the belt, bag and equipment groups beneath it.
 */
@Composable
private fun SleuthInventorySection(
    state: SleuthUiState,
    model: SleuthViewModel,
    serverSlug: String,
    onOpenPlayerProfile: (String) -> Unit
) {
    val player = state.selectedPlayer
    if (player == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Select a player first", color = RefugeAsh, fontSize = 14.sp)
                Spacer(modifier = Modifier.height(8.dp))
                Text("Go to the Players tab and tap a player", color = RefugeAsh, fontSize = 12.sp)
            }
        }
        return
    }
    // A null inventory means nothing has loaded yet, so only the header and its load form are
    // shown.
    val inv = state.inventory
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            InventoryPlayerHeader(player, onOpenPlayerProfile, state, model, serverSlug)
        }
        if (inv != null) {
            item {
                InventorySummary(inv)
            }
            // The groups always render in this fixed order: belt, bag, then equipment.
            val slots = listOf("Belt" to inv.belt, "Bag" to inv.bag, "Equipment" to inv.equipment)
            val totalShown = slots.sumOf { it.second.size }
            // The empty message needs all three groups to be empty. For example, sizes 0, 0 and 2
            // give a total of 2, so only the equipment group is shown.
            if (totalShown == 0) {
                item(key = "empty-inventory") { EmptyInventory() }
            }
            for ((label, items) in slots) {
                if (items.isNotEmpty()) {
                    item {
                        InventoryGroupHeader(label, items)
                    }
                    // Keys join the group label and index. Each label differs, so keys stay unique
                    // across the three groups even though the indexes restart.
                    itemsIndexed(items, key = { i, _ -> "${label}_$i" }) { i, slot ->
                        InventorySlotRow(list = items, serverSlug = serverSlug, index = i, slot = slot)
                    }
                }
            }
        }
    }
}

/**
 * Shows the search form, then either the results or a no-results line.
 */
@Composable
private fun SleuthItemSearchSection(
    state: SleuthUiState,
    model: SleuthViewModel,
    serverSlug: String,
    onOpenPlayerProfile: (String) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { ItemSearchHeader(state, model, serverSlug) }
        // Nothing appears below the header until a search completes, and a completed search that
        // set itemSearchError also shows no no-results line here.
        if (state.itemSearchResults.isNotEmpty()) {
            item {
                ItemSearchResultsHeader(state)
            }
            // Keys combine platformId, lastSeen and slot, so rows must differ in at least one of
            // these to avoid a duplicate-key failure.
            items(state.itemSearchResults, key = { r -> "${r.platformId}_${r.lastSeen}_${r.slot}" }) { r ->
                ItemSearchRow(r, state, model, serverSlug, onOpenPlayerProfile)
            }
        } else if (state.itemSearchCompleted && state.itemSearchError == null) {
            item(key = "no-item-results") { NoItemResults() }
        }
    }
}

/**
 * Outlined text field colours for the dark theme: amber when focused, fog and ash when not, with
 * bone-coloured text in both states.
 */
@Composable
internal fun darkTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = RefugeBone,
    unfocusedTextColor = RefugeBone,
    cursorColor = RefugeAmber,
    focusedBorderColor = RefugeAmber,
    unfocusedBorderColor = RefugeFog,
    focusedLabelColor = RefugeAmber,
    unfocusedLabelColor = RefugeAsh
)

/**
 * Null or blank input returns "not recorded". Otherwise the text is parsed as an ISO-8601 instant
 * and shown in the device time zone and locale. Text that cannot be parsed is returned unchanged,
 * so bad values still display.
 */
internal fun formatSleuthTime(raw: String?): String {
    if (raw.isNullOrBlank()) return "not recorded"
    return try {
        val instant = Instant.parse(raw)
        instant.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.getDefault()))
    } catch (_: Exception) {
        raw
    }
}

/**
 * Formats epoch milliseconds in the device zone with seconds, for finer replay steps. If
 * formatting throws, it falls back to the raw number as a string.
 */
internal fun formatReplayTime(epochMillis: Long): String {
    return runCatching {
        Instant.ofEpochMilli(epochMillis)
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("MMM d, HH:mm:ss", Locale.getDefault()))
    }.getOrDefault(epochMillis.toString())
}

/**
 * Parses a colour string with Android's parser, such as "#RRGGBB". Any unparseable value falls
 * back to amber instead of throwing.
 */
private fun sleuthColor(raw: String): Color =
    runCatching { Color(AndroidColor.parseColor(raw)) }.getOrDefault(RefugeAmber)

// The screen's row composables, built on the item files beside this one.
@Composable private fun RefreshIcon() = Icon(Icons.Filled.Refresh, contentDescription = "Refresh", tint = RefugeBone)
@Composable private fun LoadAllPlayersLabel() = Text("LOAD ALL PLAYERS", color = RefugeAmber, fontSize = 11.sp)
@Composable private fun LazyItemScope.PlayersHeader(state: SleuthUiState, model: SleuthViewModel, slug: String) = SleuthPlayersItemContent(state, model, slug)
@Composable private fun NoPlayerMatches() = Text("No player matches", color = RefugeAsh, fontSize = 12.sp)
/**
 * Tapping anywhere on the card runs the click action that SelectPlayerAction builds for this
 * player and model; the profile callback goes to the card content.
 */
@Composable
private fun PlayerRow(player: SleuthPlayer, state: SleuthUiState, model: SleuthViewModel, openProfile: (String) -> Unit) =
    RefugeCardSimple(modifier = Modifier.fillMaxWidth().clickable(onClick = SelectPlayerAction(model, player))) { SleuthPlayerCard(player, state, openProfile) }
/**
 * The item builder's result is invoked with this LazyItemScope as its receiver.
 */
@Composable private fun LazyItemScope.ReplayHeader(state: SleuthUiState, model: SleuthViewModel, slug: String) = SleuthReplayCardItem(state, model, slug)(this)
@Composable private fun LazyItemScope.MapErrorItem(state: SleuthUiState) = SleuthMapErrorItem(state)(this)
@Composable private fun LazyItemScope.MapWarningItem(state: SleuthUiState) = SleuthMapWarningItem(state)(this)
@Composable private fun LazyItemScope.MapLoadingItem() = LoadingProgressItem()
@Composable private fun LazyItemScope.NoReplayData() = NoActivityEmptyItem()
@Composable private fun LazyItemScope.ReplayUnavailable() = ReplayNotLoadedEmptyItem()
@Composable
private fun ReplayMap(state: SleuthUiState, tracks: SleuthTracksResponse, camera: CameraState, model: SleuthViewModel, slug: String, centerNonce: MutableIntState) {
    // Returns nothing if map metadata is missing, though the replay section already checks it
    // before calling.
    val meta = state.mapMeta ?: return
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(370.dp)) {
            SleuthReplayMap(
                meta = meta, bitmap = state.mapBitmap, tracks = tracks.tracks, events = tracks.events,
                players = (state.allPlayers + state.players).distinctBy { it.platformId },
                selectedIds = state.selectedPlayerIds, atMillis = state.scrubAtMillis, camera = camera,
                refreshKey = centerNonce.intValue, onPlayerTap = { p -> model.focusReplayPlayer(slug, p) },
            )
        }
    }
}
/**
 * Passes the precomputed progress fraction to the scrubber content and invokes it in this item
 * scope.
 */
@Composable private fun LazyItemScope.ReplayScrubber(model: SleuthViewModel, slug: String, state: SleuthUiState, fraction: Float) = with(SleuthReplayItemContent(model, slug, state, fraction)) { invoke() }
@Composable
private fun ReplayFooter(state: SleuthUiState, openProfile: (String) -> Unit) {
    // Renders nothing when no player is selected, so the profile link only appears for a focused
    // player.
    val player = state.selectedPlayer ?: return
    TextButton(onClick = { openProfile(player.platformId) }) { Text("View profile  ↗", color = RefugeAmber, fontSize = 10.sp) }
}
@Composable
private fun LazyItemScope.TracksPlayerHeader(player: SleuthPlayer, openProfile: (String) -> Unit, state: SleuthUiState, model: SleuthViewModel, slug: String) =
    SleuthTracksItem(player, openProfile, state, model, slug)(this)
@Composable private fun TracksDivider() = HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
@Composable private fun EventsDivider() = SectionLabel("Events")
@Composable private fun TracksSummary(state: SleuthUiState, tracks: SleuthTracksResponse) =
    SectionLabel("Tracks (${tracks.tracks.size})")
@Composable private fun LazyItemScope.TrackRow(list: List<SleuthTrackPoint>, state: SleuthUiState, index: Int, track: SleuthTrackPoint) = SleuthTrackRowItem(list, state, index)
@Composable private fun LazyItemScope.EventRow(list: List<SleuthEvent>, index: Int, event: SleuthEvent) = SleuthEventCardItem(list, index)
@Composable private fun LazyItemScope.NoTracksAvailable() = NoActivityEmptyItem()
@Composable
private fun InventoryPlayerHeader(player: SleuthPlayer, openProfile: (String) -> Unit, state: SleuthUiState, model: SleuthViewModel, slug: String) {
    // The label falls back to the platformId when the player's name is blank.
    SectionLabel("Inventory Snapshot for " + player.name.ifBlank { player.platformId })
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            TextButton(onClick = { openProfile(player.platformId) }) { Text("View profile  ↗", color = RefugeAmber, fontSize = 10.sp) }
            // The time field feeds setInventoryAt on every keystroke. Its placeholder marks blank
            // as the current inventory, and the value is read when the load button is pressed.
            OutlinedTextField(value = state.inventoryAt, onValueChange = model::setInventoryAt, label = { Text("At (unix)") }, placeholder = { Text("blank = current") }, singleLine = true, modifier = Modifier.fillMaxWidth(), colors = darkTextFieldColors())
            // The button is disabled while a load is running, so repeated taps cannot start
            // another load until the current one finishes.
            Button(onClick = { model.loadInventory(slug) }, enabled = !state.inventoryLoading, modifier = Modifier.fillMaxWidth()) { Text("Load Inventory", fontWeight = FontWeight.SemiBold) }
            state.inventoryError?.let { Text(it, color = RefugeBlood, fontSize = 12.sp) }
        }
    }
}
@Composable private fun InventorySummary(inv: SleuthInventory) = Text("Snapshot at ${formatSleuthTime(inv.at)}", color = RefugeAsh, fontSize = 11.sp)
@Composable private fun EmptyInventory() = Text("No items in this inventory snapshot", color = RefugeAsh, fontSize = 12.sp)
/**
 * Builds the group header from its label and items and invokes it in this item scope.
 */
@Composable private fun LazyItemScope.InventoryGroupHeader(label: String, items: List<InventorySlot>) = with(SleuthInventorySectionHeader(label, items)) { invoke() }
/**
 * Only the slug and the slot reach the row; the list and index parameters are not passed on.
 */
@Composable private fun InventorySlotRow(list: List<InventorySlot>, serverSlug: String, index: Int, slot: InventorySlot) = SleuthInventoryRow(serverSlug, slot)()
@Composable
private fun ItemSearchHeader(state: SleuthUiState, model: SleuthViewModel, slug: String) {
    SectionLabel("Item Search")
    // The search form itself lives in SleuthItemSearchCard, wrapped in the shared card style.
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) { SleuthItemSearchCard(state, model, slug) }
}
@Composable private fun ItemSearchResultsHeader(state: SleuthUiState) = SectionLabel("Results (${state.itemSearchResults.size})")
@Composable
private fun ItemSearchRow(r: SleuthItemSearchResult, state: SleuthUiState, model: SleuthViewModel, slug: String, openProfile: (String) -> Unit) =
    RefugeCardSimple(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            // The row label falls back to the platformId when the name is blank, followed by the
            // slot and the count with an x prefix.
            Text("${r.name.ifBlank { r.platformId }}  ${r.slot} x${r.count}", color = RefugeBone, fontSize = 12.sp)
            Row {
                // Both buttons take click handlers built by helper functions from this result, one
                // for the model and slug, one for the profile callback.
                TextButton(onClick = sleuthInspectItemAction(model, slug, r)) { Text("Inspect", color = RefugeAmber, fontSize = 10.sp) }
                TextButton(onClick = sleuthOpenProfileAction(openProfile, r)) { Text("Profile", color = RefugeAmber, fontSize = 10.sp) }
            }
        }
    }
@Composable private fun NoItemResults() = Text("No results", color = RefugeAsh, fontSize = 12.sp)
