/*
 * Renders the player directory for one server: a top bar, a search field and two tabs of player
 * cards, with long-press multi-select that feeds a bulk-action callback. PlayerListScreen owns the
 * selection state and the polling loop, reads PlayersUiState from the view model and passes both
 * down to PlayerTabsAndList. PlayerTabsAndList filters the online and saved lists by the query and
 * picks a loading, error, empty or list view for the active tab. Each PlayerCard asks the view
 * model to enrich its player once per platformId while it is composed, and selection state is
 * keyed on serverSlug while the tab index is remembered without a key.
 */
package com.valtaro.android.ui.screens.players

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.valtaro.android.data.model.Player
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.SearchBar
import com.valtaro.android.ui.navigation.LocalDrawerOpener
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerListScreen(
    serverSlug: String,
    onPlayerClick: (String) -> Unit,
    onBulkActions: (List<String>) -> Unit,
    viewModel: PlayersViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each new PlayersUiState, and the search query, both
    // player lists and their loading and error fields all come from this one value.
    val uiState by viewModel.uiState.collectAsState()
    // openDrawer comes from a composition local provided higher in the tree; the menu button only
    // calls it.
    val openDrawer = LocalDrawerOpener.current
    /** Bulk-select mode — when true, tapping a card adds it to the selection instead
     *  of navigating. Entered by long-pressing any card; reset when the server changes. */
    var selectMode by remember(serverSlug) { mutableStateOf(false) }
    // Holds platformIds rather than Player objects, so a selection still matches cards after a
    // reload as long as the ids are the same. It is keyed on serverSlug like selectMode, so both
    // clear together when the server changes.
    var selectedIds by remember(serverSlug) { mutableStateOf<Set<String>>(emptySet()) }

    // Load when server changes, then poll every 30s
    LaunchedEffect(serverSlug) {
        // The first load for a server shows the loading state, but the 30-second polls pass
        // showLoading = false. The loop has no exit of its own. It is cancelled when serverSlug
        // changes, which restarts the load for the new server, or when the screen leaves
        // composition.
        viewModel.loadPlayers(serverSlug)
        while (true) {
            delay(30_000)
            viewModel.loadPlayers(serverSlug, showLoading = false)
        }
    }

    // The Box inside applies the Scaffold padding after drawing its background, so the background
    // covers the whole content area while the column is inset below the top bar.
    Scaffold(
        topBar = { TopAppBar(
            title = {
                if (selectMode) Text("${selectedIds.size} selected")
                else Column {
                    Text(
                        "Players",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "Online and tracked player directory",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            },
            navigationIcon = {
                if (selectMode) {
                    // Leaving select mode also clears the set, so a later long-press starts again
                    // from just the pressed card.
                    IconButton(onClick = { selectMode = false; selectedIds = emptySet() }) {
                        Icon(Icons.Default.Close, "Cancel selection")
                    }
                } else {
                    IconButton(onClick = { openDrawer() }) {
                        Icon(Icons.Default.Menu, "Open drawer")
                    }
                }
            },
            actions = {
                if (selectMode) {
                    // Bulk-action picker for the current selection
                    IconButton(
                        onClick = { onBulkActions(selectedIds.toList()) },
                        enabled = selectedIds.isNotEmpty(),
                    ) {
                        // The tint follows the enabled flag, so the icon is amber only when at
                        // least one player is selected. The button is disabled at zero, so
                        // onBulkActions is only reached from here with a non-empty list.
                        Icon(
                            Icons.Default.Bolt,
                            "Run action on ${selectedIds.size} players",
                            tint = if (selectedIds.isNotEmpty()) RefugeAmber else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
            ),
        ) },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RefugeMidnight)
                .padding(padding),
        ) {
            // Stacks the search field above the tabs, with PlayerTabsAndList filling the rest of
            // the height.
            Column(modifier = Modifier.fillMaxSize()) {
            // Search bar
            SearchBar(
                query = uiState.searchQuery,
                onQueryChange = viewModel::setSearchQuery,
                placeholder = "Search players by name...",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )

            // onRefresh is a full load that shows the loading state, unlike the silent polls.
            // onToggleSelection always sets selectMode, so a long-press on any card both enters
            // the mode and toggles that card. With {a} selected, toggling a leaves an empty set
            // but selectMode stays true until Close is tapped.
            PlayerTabsAndList(
                uiState = uiState,
                onPlayerClick = onPlayerClick,
                onRefresh = { viewModel.loadPlayers(serverSlug) },
                onAvatarNeeded = { viewModel.enrichVisiblePlayer(serverSlug, it) },
                selectMode = selectMode,
                selectedIds = selectedIds,
                onToggleSelection = { pid ->
                    selectMode = true
                    selectedIds = if (pid in selectedIds) selectedIds - pid else selectedIds + pid
                },
            )
            }
        }
    }
}

/**
 * Shows the Online and Saved tabs and the body for whichever is active. Both lists are filtered on
 * every recomposition, so each tab count reflects the current query. Loading, error and refresh
 * state are each taken from the uiState fields of the active tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlayerTabsAndList(
    uiState: PlayersUiState,
    onPlayerClick: (String) -> Unit,
    onRefresh: () -> Unit,
    onAvatarNeeded: (String) -> Unit,
    selectMode: Boolean,
    selectedIds: Set<String>,
    onToggleSelection: (String) -> Unit,
) {
    // Remembered without a key, so the chosen tab stays when serverSlug changes as long as this
    // composable stays in composition. Index 0 is Online and 1 is Saved.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    // Filtering is recomputed on each recomposition with no caching, and a blank query passes the
    // list through as is.
    val onlineFiltered = filterPlayers(uiState.onlinePlayers, uiState.searchQuery)
    val offlineFiltered = filterPlayers(uiState.offlinePlayers, uiState.searchQuery)

    // Tab row for Online / Offline
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            containerColor = RefugePanel,
            contentColor = RefugeAmber,
        ) {
            // While the online list is loading and nothing matches yet, the label drops the count
            // so the first load does not read Online (0).
            Tab(
                selected = selectedTabIndex == 0,
                onClick = { selectedTabIndex = 0 },
                text = {
                    Text(
                        if (uiState.onlineLoading && onlineFiltered.isEmpty()) "Online"
                        else "Online (${onlineFiltered.size})"
                    )
                },
            )
            // The Saved label always carries its count, even while offlineLoading is true.
            Tab(
                selected = selectedTabIndex == 1,
                onClick = { selectedTabIndex = 1 },
                text = {
                    Text("Saved (${offlineFiltered.size})")
                },
            )
        }

        // Pull-to-refresh
        PullToRefreshBox(
            isRefreshing = if (selectedTabIndex == 0) uiState.onlineLoading else uiState.offlineLoading,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize(),
        ) {
            // The list, loading flag and error are all read for the same tab index as the refresh
            // indicator above, so the body and the indicator stay in step.
            val players = if (selectedTabIndex == 0) onlineFiltered else offlineFiltered
            val isLoading = if (selectedTabIndex == 0) uiState.onlineLoading else uiState.offlineLoading
            val error = if (selectedTabIndex == 0) uiState.onlineError else uiState.offlineError

            // Branch order matters: a spinner or a full-screen error replaces the body only when
            // the list is empty. Once players exist, a reload keeps them on screen and an error
            // becomes a small row above them. An online list of 5 with an error falls to else and
            // shows the error row plus 5 cards.
            when {
                isLoading && players.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                error != null && players.isEmpty() -> {
                    // Retry uses the same onRefresh, which reloads with the loading state shown.
                    ErrorState(message = error, onRetry = onRefresh)
                }
                // Reached only when the list is empty with neither loading nor an error. The
                // message names the query when one is set, so an empty search result reads
                // differently from an empty tab.
                players.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = if (uiState.searchQuery.isNotEmpty())
                                "No players match \"${uiState.searchQuery}\""
                            else
                                "No ${if (selectedTabIndex == 0) "online" else "saved"} players",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
                else -> {
                    // LazyColumn — only composes visible items (fast)
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(vertical = 4.dp),
                    ) {
                        // This is the stale-data case: a refresh failed but earlier players are
                        // still listed, so the error sits in a keyed item above them instead of
                        // replacing them.
                        if (error != null) {
                            item(key = "refresh-error") {
                                Text(
                                    text = error,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp, vertical = 4.dp),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.error,
                                )
                            }
                        }
                        // Keying by platformId keeps each card's remembered state, such as the
                        // failed-avatar flag, with its player when the list reorders. LazyColumn
                        // throws on duplicate keys, so platformIds must be unique within one list.
                        items(players, key = { it.platformId }) { player ->
                            PlayerCard(
                                player = player,
                                selected = player.platformId in selectedIds,
                                onClick = {
                                    if (selectMode) {
                                        // In select mode a tap toggles the card; outside it, a tap
                                        // navigates with the platformId. A long-press toggles in
                                        // either mode.
                                        onToggleSelection(player.platformId)
                                    } else {
                                        onPlayerClick(player.platformId)
                                    }
                                },
                                onLongClick = { onToggleSelection(player.platformId) },
                                onAvatarNeeded = onAvatarNeeded,
                            )
                        }
                    }
                }
            }
        }
    }
}

// ── Player card with avatar ─────────────────────────────────────────────

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PlayerCard(
    player: Player,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onAvatarNeeded: (platformId: String) -> Unit,
) {
    // Runs once per platformId while the card is composed. LazyColumn only composes items near the
    // viewport, so enrichment is requested for those cards, and again if a card scrolls away and
    // returns.
    LaunchedEffect(player.platformId) { onAvatarNeeded(player.platformId) }

    // Selection shows both as the border colour and as a slightly transparent container.
    // combinedClickable comes after padding, so the 4 dp outer margin does not take clicks.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .border(1.dp, if (selected) RefugeAmber else RefugeFog, RoundedCornerShape(12.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = if (selected) RefugePanel.copy(alpha = 0.82f) else RefugePanel, contentColor = RefugeBone),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Avatar with Steam PFP or initials fallback, plus online status dot
            Box(modifier = Modifier.size(48.dp)) {
                // The 44 dp circle sits top-left in a 48 dp box, leaving room for the status dot
                // to overlap its bottom-right edge.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .align(Alignment.TopStart)
                        .clip(CircleShape)
                        .background(
                            if (player.isOnline) MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)
                            else MaterialTheme.colorScheme.surfaceVariant
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Set when the image fails to load so the initials show instead
                    var avatarFailed by remember(player.avatarUrl) { mutableStateOf(false) }
                    // avatarFailed is remembered per avatarUrl, so a new URL, for example one set
                    // by enrichment, gets a fresh attempt even after an earlier URL failed.
                    if (!player.avatarUrl.isNullOrBlank() && !avatarFailed) {
                        AsyncImage(
                            model = player.avatarUrl,
                            contentDescription = "${player.playerName} Steam profile picture",
                            modifier = Modifier.fillMaxSize(),
                            onError = { avatarFailed = true },
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Fallback: initials circle
                        val initials = player.playerName.ifBlank { "?" }.take(2).uppercase()
                        // Initials are the first two characters of the name, not the first letters
                        // of words: "dusk walker" gives "DU", a one-letter name gives one letter
                        // and a blank name gives "?".
                        Text(
                            text = initials,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = if (player.isOnline) MaterialTheme.colorScheme.primary
                                    else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // The status dot is a 14 dp circle in the panel colour, padded by 2 dp, with a 10
                // dp circle in the status colour inside it. This forms a ring that separates the
                // dot from the avatar it overlaps.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(RefugePanel)
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(if (player.isOnline) Color(0xFF4CAF50) else Color(0xFF9E9E9E)),
                )
            }

            // Fixed gap between the avatar and the text column, which takes the remaining width
            // through weight(1f).
            Spacer(modifier = Modifier.width(12.dp))

            // Name + IDs
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = player.playerName,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A level of zero or below hides the badge entirely.
                    if (player.level > 0) {
                        LevelBadge(player.level)
                    }
                    // Prefers steamId and falls back to platformId when steamId is null or blank,
                    // then shortens the result for display.
                    Text(
                        text = shortenPlatformId(player.steamId?.takeIf { it.isNotBlank() } ?: player.platformId),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Donor and role are joined with a middle dot and blank ones are skipped, so donor
                // "Gold" with a blank role shows just "Gold".
                if (player.donor.isNotBlank() || player.role.isNotBlank()) {
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(
                        text = listOf(player.donor, player.role)
                            .filter { it.isNotBlank() }
                            .joinToString(" · "),
                        style = MaterialTheme.typography.labelSmall,
                        color = RefugeAmber,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // Right side: ping + wealth
            Column(
                horizontalAlignment = Alignment.End,
            ) {
                // Ping shows only for online players that have a value; otherwise a positive game
                // stage shows. At most one of the two appears.
                if (player.isOnline && player.ping != null) {
                    Text(
                        text = "${player.ping} ms",
                        style = MaterialTheme.typography.labelMedium,
                        color = Color(0xFF4CAF50),
                    )
                } else if (player.gameStage > 0) {
                    Text(
                        text = "GS ${player.gameStage}",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                // Wealth shows only for online players with a nonzero amount of coins or gold. A
                // player with 0 coins and 5 gold shows "0c · 5g".
                if (player.isOnline && (player.coins != 0L || player.gold != 0L)) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = "${player.coins}c · ${player.gold}g",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

// ── Sub-components ──────────────────────────────────────────────────────

@Composable
private fun LevelBadge(level: Int) {
    // Small rounded label; level 12 renders as "Lv.12".
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
    ) {
        Text(
            text = "Lv.$level",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Splits on every slash and keeps only the first and last parts, so "a/b/c" gives "a/c". A last
 * part longer than 10 characters keeps 2 characters of the prefix and its last 6 characters;
 * shorter ones keep the full prefix, so "eos/12345" stays "eos/12345". A string with no slash is
 * returned unchanged.
 */
private fun shortenPlatformId(platformId: String): String {
    // "steam/76561198123456789" → "st...456789"
    val parts = platformId.split("/")
    if (parts.size < 2) return platformId
    val numericPart = parts.last()
    return if (numericPart.length > 10) {
        "${parts.first().take(2)}...${numericPart.takeLast(6)}"
    } else {
        "${parts.first()}/$numericPart"
    }
}

// ── Filtering ───────────────────────────────────────────────────────────

private fun filterPlayers(players: List<Player>, query: String): List<Player> {
    // A blank query returns the same list instance, not a filtered copy.
    if (query.isBlank()) return players
    // A player is kept when any one of name, platformId or steamId contains the query, ignoring
    // case. The original order is preserved.
    return players.filter { player ->
        player.playerName.contains(query, ignoreCase = true) ||
            player.platformId.contains(query, ignoreCase = true) ||
            (player.steamId ?: "").contains(query, ignoreCase = true)
    }
}
