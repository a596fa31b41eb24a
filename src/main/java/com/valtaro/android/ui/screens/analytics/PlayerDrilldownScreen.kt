/*
 * Shows one player's analytics for a server on a tabbed screen with overview, favorites, activity
 * and ping sections. PlayerDrilldownScreen reads a view model's UI state, starts the detail load
 * keyed by platform id, and renders one section body for the selected tab. Each section composable
 * only renders the already-loaded PlayerAnalyticsDetail, except the ping tab, which also asks the
 * view model for ping history and prefers those samples over the detail's sparkline. Private
 * helpers turn minutes, ISO-style timestamps, counts and cents into short display strings.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import coil3.compose.AsyncImage

import com.valtaro.android.R
import com.valtaro.android.data.model.PlayerAnalyticsActivity
import com.valtaro.android.data.model.PlayerAnalyticsDetail
import com.valtaro.android.data.model.PlayerAnalyticsFavoriteItem
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeEmber
import com.valtaro.android.ui.theme.refugePanel
import com.valtaro.android.ui.theme.refugeSmoke

import java.text.NumberFormat
import java.util.Locale

/**
 * Tab labels are looked up by the index of DrilldownSection.entries, so this list must follow the
 * enum's declaration order and have an entry for every value, or the lookup goes out of bounds.
 */
private val SECTION_LABELS = listOf("OVERVIEW", "FAVORITES", "ACTIVITY", "PING")

/**
 * Splits minutes into days (1440 each), hours and leftover minutes and skips zero parts; 1505
 * gives "1d 1h 5m" and 1440 gives "1d" once the trailing space is trimmed. Zero or negative input
 * returns "0m".
 */
private fun formatMinutes(total: Long): String {
    if (total <= 0) return "0m"
    val days = total / 1440
    val hours = (total % 1440) / 60
    val min = total % 60
    return buildString {
        if (days > 0) append("${days}d ")
        if (hours > 0) append("${hours}h ")
        if (min > 0 || isEmpty()) append("${min}m")
    }.trim()
}

/**
 * Turns the ISO-8601 "T" separator into a space and keeps the first 16 characters, which is the
 * date plus hours and minutes. Shorter strings, such as a single dash, come back unchanged.
 */
internal fun compactDate(value: String): String =
    value.replace('T', ' ').take(16)

/**
 * Groups digits with US separators regardless of device locale, so 1234567 gives "1,234,567".
 */
internal fun fmt(n: Long): String = NumberFormat.getNumberInstance(Locale.US).format(n)

/**
 * Retries from the error state and the initial load both call viewModel.load with the same three
 * arguments.
 */
@Composable
fun PlayerDrilldownScreen(
    serverSlug: String,
    platformId: String,
    playerName: String = "",
    onBack: () -> Unit = {},
    viewModel: PlayerDrilldownViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    // Held with remember, so it starts at OVERVIEW and changes only when a tab is clicked.
    var section by remember { mutableStateOf(DrilldownSection.OVERVIEW) }

    // Keyed on platformId alone, so the load reruns when the player changes but not when only
    // serverSlug or playerName change.
    LaunchedEffect(platformId) { viewModel.load(serverSlug, platformId, playerName) }

    val d = state.detail
    // The loaded name wins when it is not blank; otherwise the passed name, and if that is blank
    // too, the platform id.
    val title = d?.name?.ifBlank { null } ?: playerName.ifBlank { platformId }

    ScreenScaffold(title = title, subtitle = platformId, onNavigateBack = onBack) {
        Column(Modifier.fillMaxSize()) {
            TabRow(
                selectedTabIndex = section.ordinal,
                containerColor = refugePanel,
                contentColor = refugeAmber,
                divider = {}
            ) {
                DrilldownSection.entries.forEachIndexed { i, sec ->
                    Tab(selected = section == sec, onClick = { section = sec }) {
                        Text(
                            SECTION_LABELS[i],
                            fontFamily = FontFamily.Monospace, fontSize = 11.sp, letterSpacing = 1.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(vertical = 10.dp)
                        )
                    }
                }
            }
            when {
                // Loading takes precedence over an error, and an error over showing data, so a
                // stale detail stays hidden while a reload runs.
                state.isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { LoadingState() }
                state.error != null -> ErrorState(state.error!!, { viewModel.load(serverSlug, platformId, playerName) })
                else -> {
                    val detail = state.detail
                    // A finished load with no error but no detail falls through to this
                    // placeholder, whichever tab is selected.
                    if (detail == null) {
                        Box(Modifier.fillMaxSize(), Alignment.Center) { Text("No data", color = refugeAsh) }
                    } else when (section) {
                        DrilldownSection.OVERVIEW -> DrilldownOverview(detail, state.avatarUrl)
                        DrilldownSection.FAVORITES -> DrilldownFavorites(detail)
                        DrilldownSection.ACTIVITY -> DrilldownActivity(detail)
                        DrilldownSection.PING -> {
                            // This effect exists only while the PING branch is composed, so
                            // switching away and back to the tab launches it again and refetches
                            // the ping history each time.
                            LaunchedEffect(platformId) { viewModel.loadPingHistory(serverSlug, platformId) }
                            DrilldownPing(state, detail)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DrilldownOverview(d: PlayerAnalyticsDetail, avatarUrl: String?) {
    // Four fixed items: the avatar header, the stat card, first/last seen rows and a card of up to
    // five recent events.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                val configuration = LocalConfiguration.current
                // The size is a sixth of the screen width in dp, never below 56. For
                // example, a width of 400 gives 66.
                val sizeDp = (configuration.screenWidthDp / 6).coerceAtLeast(56).dp
                // With no avatar URL the app's round launcher icon is shown; Crop fills the square
                // without distortion.
                AsyncImage(
                    model = avatarUrl ?: R.mipmap.ic_launcher_round,
                    contentDescription = d.name,
                    modifier = Modifier.size(sizeDp),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(d.name, color = refugeBone, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(d.platformId, color = refugeSmoke, fontSize = 10.sp, fontFamily = FontFamily.Monospace)
                }
            }
        }
        item {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = refugePanel), border = BorderStroke(1.dp, refugeEmber)) {
                DrilldownOverviewDetail(d)
            }
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A null timestamp becomes a dash, which compactDate passes through unchanged.
                CompactDetailRow("FIRST SEEN", compactDate(d.firstSeenUtc ?: "—"))
                CompactDetailRow("LAST SEEN", compactDate(d.lastSeenUtc ?: "—"))
                // Uses only the first activity entry: its non-blank city and country joined by a
                // comma, else its ASN, else "-". The row is omitted when there is no activity.
                d.recentActivity.firstOrNull()?.let { ev ->
                    val loc = listOf(ev.city, ev.country).filterNotNull().filter { it.isNotBlank() }.joinToString(", ")
                        .ifBlank { ev.asn ?: "-" }
                    CompactDetailRow("LAST LOCATION", loc)
                }
            }
        }
        item {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = refugePanel), border = BorderStroke(1.dp, refugeEmber)) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    AccentHeader(" RECENT ")
                    if (d.recentActivity.isEmpty()) {
                        Text("No activity in this window", color = refugeAsh, fontFamily = FontFamily.Monospace, fontSize = 11.sp)
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Shows the first five entries in the order the list already has; a
                            // null detail prints as "-".
                            d.recentActivity.take(5).forEach { act ->
                                MonoCard("${compactDate(act.whenUtc)}  ${act.action}", act.detail ?: "-", bullet = "■")
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DrilldownFavorites(d: PlayerAnalyticsDetail) {
    // The empty message quotes the window length in days from the detail.
    if (d.favoriteItems.isEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) {
            Text("No shop purchases in this ${d.days}-day window", color = refugeAsh)
        }
        return
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Item names serve as lazy-list keys, so they must be unique within favoriteItems.
        items(d.favoriteItems, key = { it.itemName }) { fav ->
            FavoriteRow(fav)
        }
    }
}

@Composable
private fun DrilldownActivity(d: PlayerAnalyticsDetail) {
    if (d.recentActivity.isEmpty()) {
        Box(Modifier.fillMaxSize(), Alignment.Center) { Text("No recent activity", color = refugeAsh) }
        return
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The key combines time, action and detail; two events sharing all three would break the
        // lazy-list key uniqueness rule.
        items(d.recentActivity, key = { "${it.whenUtc}_${it.action}_${it.detail}" }) { act ->
            ActivityRow(act, d)
        }
    }
}

@Composable
private fun DrilldownPing(state: PlayerDrilldownUiState, d: PlayerAnalyticsDetail) {
    val history = state.pingHistory
    // Non-positive pings are dropped from both sources. If history has samples 0, 45 and 60, the
    // list is 45 and 60; if history is null or all zero, the detail's filtered sparkline is used
    // instead.
    val rawPings = history?.pings.orEmpty().filter { it.ping > 0 }
    val sparkline = d.pingSparkline.filter { it.ping > 0 }
    val pings = rawPings.ifEmpty { sparkline }
    val pingSource = when {
        // When history samples are used, their source label is shown unless it is null or blank,
        // in which case the detail's label stands in; the day count follows the same choice.
        rawPings.isNotEmpty() -> history?.pingSource?.ifBlank { d.pingSource } ?: d.pingSource
        else -> d.pingSource
    }
    val days = if (rawPings.isNotEmpty()) (history?.days ?: d.days) else d.days

    // A pending history load hides everything; the error text appears only when no samples survive
    // the filter, otherwise the header and rows are shown.
    when {
        state.pingLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { LoadingState() }
        pings.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
            Text(
                state.pingError ?: "No ping samples in this ${d.days}-day window",
                color = if (state.pingError != null) refugeBlood else refugeAsh
            )
        }
        else -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            item { DrilldownPingHeader(pings, days, pingSource) }
            // Sample timestamps are the row keys, so each atUtc must be unique in the chosen list.
            items(pings.size, key = { pings[it].atUtc }) { index ->
                PingItemContent(pings, index)
            }
        }
    }
}

/**
 * Label on the left, value pushed to the right edge, both top-aligned so a wrapping value does not
 * shift the label.
 */
@Composable
private fun CompactDetailRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(label, color = refugeAsh, fontSize = 11.sp)
        Text(value, color = refugeBone, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}

/** The stat tiles of the overview: playtime, shop spend, ping and session count. */
@Composable
internal fun DrilldownOverviewDetail(detail: PlayerAnalyticsDetail) {
    val d = detail
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            PlayerDrilldownStatTile("LIFETIME", formatMinutes(d.lifetimePlaytimeMinutes), Modifier.weight(1f))
            PlayerDrilldownStatTile("WINDOW", formatMinutes(d.playtimeMinutes), Modifier.weight(1f))
            PlayerDrilldownStatTile("SHOP", formatCurrency(d.totalSpentLifetimeCents), Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A null average or peak shows an em dash instead of a millisecond figure.
            PlayerDrilldownStatTile("PING AVG", d.avgPing?.let { "${it} ms" } ?: "—", Modifier.weight(1f))
            PlayerDrilldownStatTile("PEAK", d.maxPing?.let { "${it} ms" } ?: "—", Modifier.weight(1f))
            // The session count is widened to Long so it can share the US-grouped formatter.
            PlayerDrilldownStatTile("SESSIONS", fmt(d.sessions.toLong()), Modifier.weight(1f))
        }
    }
}

/** Cents as US dollars, e.g. 123456 gives "$1,234.56". */
private fun formatCurrency(cents: Long): String =
    NumberFormat.getCurrencyInstance(Locale.US).format(cents / 100.0)

/**
 * Callers pass a weight modifier so the three tiles in each row share its width equally.
 */
@Composable
private fun PlayerDrilldownStatTile(label: String, value: String, modifier: Modifier) {
    Column(modifier) {
        Text(label, color = refugeAsh, fontSize = 9.sp, letterSpacing = 1.sp, fontFamily = FontFamily.Monospace)
        Text(value, color = refugeBone, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/** [text] between two faint amber rules. */
@Composable
private fun AccentHeader(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Both rules take weight 1f, so they split the leftover width evenly and keep the text
        // centred.
        HorizontalDivider(Modifier.weight(1f), thickness = 1.dp, color = refugeAmber.copy(alpha = 0.2f))
        Text(text, color = refugeAmber, fontFamily = FontFamily.Monospace, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        HorizontalDivider(Modifier.weight(1f), thickness = 1.dp, color = refugeAmber.copy(alpha = 0.2f))
    }
}

/**
 * The bullet sits to the left of a title line above a smaller body line, all in monospace.
 */
@Composable
private fun MonoCard(title: String, body: String, bullet: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(bullet, color = refugeEmber, fontSize = 10.sp)
        Column {
            Text(title, color = refugeBone, fontFamily = FontFamily.Monospace, fontSize = 11.sp)
            Text(body, color = refugeAsh, fontFamily = FontFamily.Monospace, fontSize = 10.sp)
        }
    }
}

@Composable
private fun FavoriteRow(fav: PlayerAnalyticsFavoriteItem) {
    // The name and counts take the remaining width, leaving the US-grouped coin total
    // right-aligned.
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(fav.itemName, color = refugeBone, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Text("${fav.qty} units · ${fav.buys} buys", color = refugeAsh, fontSize = 10.sp)
            }
            Text(fmt(fav.coins), color = refugeAmber, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** One activity event; a blank actor is shown as the player's own name. */
@Composable
private fun ActivityRow(act: PlayerAnalyticsActivity, d: PlayerAnalyticsDetail) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = refugePanel)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(act.action, color = refugeBone, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                Text(compactDate(act.whenUtc), color = refugeAsh, fontSize = 10.sp)
            }
            if (act.detail.isNotBlank()) Text(act.detail, color = refugeAsh, fontSize = 11.sp)
            // Only non-null, non-blank city and country parts are kept, joined with a comma.
            val place = listOfNotNull(act.city, act.country).filter { it.isNotBlank() }.joinToString(", ")
            // Actor and place are joined with a middle dot after blanks are dropped, so a blank
            // actor with a city only shows the player's name, a dot, then the city.
            Text(
                listOf(act.actorName.ifBlank { d.name }, place).filter { it.isNotBlank() }.joinToString(" · "),
                color = refugeSmoke, fontSize = 10.sp, fontFamily = FontFamily.Monospace,
            )
        }
    }
}
