/*
 * Holds the state of an investigation screen, across the sections named by SleuthSection, in one
 * SleuthUiState flow. loadPlayers fetches the active players, merges in the known-player list and
 * then starts loadMap in the background. Track and replay loads query the selected player ids over
 * start and end dates that setWindow or setTrackDates supply; loadReplay turns the returned times
 * into a scrub range that setScrubFraction and the toggleReplay loop move through. Playback ticks,
 * and scrub moves made with sync set, call syncInventory, which serves the focused player's
 * inventory from inventoryCache or fetches it, while playJob holds the running playback loop.
 */
package com.valtaro.android.ui.screens.sleuth

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.SleuthInventory
import com.valtaro.android.data.model.SleuthItemSearchResult
import com.valtaro.android.data.model.SleuthPlayer
import com.valtaro.android.data.model.SleuthTrackPoint
import com.valtaro.android.network.ApiService
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class SleuthViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _uiState = MutableStateFlow(SleuthUiState())
    val uiState: StateFlow<SleuthUiState> = _uiState.asStateFlow()
    /**
     * Inventory snapshots keyed by platformId and minute of scrub time; only found snapshots are
     * stored, and nothing here removes entries.
     */
    private val inventoryCache = mutableMapOf<String, SleuthInventory>()
    /**
     * The running playback loop, if any; toggleReplay checks it to decide between starting and
     * stopping.
     */
    private var playJob: Job? = null

    /**
     * Loads the active players, merges them with the known-player list and then fetches map data.
     * Only a failure of the active-player call sets error, and map loading starts only after that
     * call succeeds.
     */
    fun loadPlayers(slug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val response = api.getSleuthPlayers(slug)
                // Known players replace matching entries, keeping this endpoint's color unless it is blank.
                // A failure here is reported separately and does not fail the load.
                val knownResult = runCatching { api.getSleuthAllPlayers(slug) }
                val knownPlayers = knownResult.getOrNull()?.players.orEmpty()
                // Maps each known platformId to that known player; with duplicate ids the last one
                // wins.
                val colorById = knownPlayers.associateBy { player -> player.platformId }
                val players = response.players.map { p ->
                    val known = colorById[p.platformId] ?: return@map p
                    known.copy(color = p.color.ifBlank { known.color })
                }
                _uiState.value = _uiState.value.copy(
                    players = players,
                    allPlayers = knownPlayers,
                    selectedPlayerIds = _uiState.value.selectedPlayerIds.ifEmpty { players.map { player -> player.platformId }.toSet() },
                    allPlayersError = knownResult.exceptionOrNull()?.sleuthError("Known players could not be loaded"),
                    showAllPlayers = false,
                    isLoading = false
                )
                loadMap(slug)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.sleuthError("Players could not be loaded"))
            }
        }
    }

    /**
     * Replaces the shown list with all known players and sets showAllPlayers. Selected ids are
     * kept, and on failure the shown list is unchanged.
     */
    fun loadAllPlayers(slug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(allPlayersError = null)
            try {
                val response = api.getSleuthAllPlayers(slug)
                _uiState.value = _uiState.value.copy(
                    allPlayers = response.players,
                    players = response.players,
                    allPlayersError = null,
                    showAllPlayers = true
                )
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    allPlayersError = error.sleuthError("Known players could not be loaded")
                )
            }
        }
    }
    /**
     * Focuses one player and makes it the only selected id, dropping tracks and inventory left
     * from the previous focus.
     */
    fun selectPlayer(player: SleuthPlayer) { _uiState.value = _uiState.value.copy(selectedPlayer = player, selectedPlayerIds = setOf(player.platformId), tracks = null, trackError = null, inventory = null, inventoryError = null) }
    /**
     * Set.add returns false for an id already present, which is then removed: from {a, b},
     * toggling b gives {a} and toggling c gives {a, b, c}. The toggled player becomes the focus
     * either way.
     */
    fun toggleReplayPlayer(player: SleuthPlayer) { val next = _uiState.value.selectedPlayerIds.toMutableSet().apply { if (!add(player.platformId)) remove(player.platformId) }.toSet(); _uiState.value = _uiState.value.copy(selectedPlayerIds = next, selectedPlayer = player) }
    /**
     * Changes focus without touching the selection and fetches that player's inventory at the
     * current scrub time.
     */
    fun focusReplayPlayer(slug: String, player: SleuthPlayer) { _uiState.value = _uiState.value.copy(selectedPlayer = player, inventory = null, inventoryError = null); syncInventory(slug) }
    /**
     * Selects the ids of the list currently shown, which after loadAllPlayers is every known
     * player.
     */
    fun selectAllReplayPlayers() = _uiState.value.let { s -> _uiState.value = s.copy(selectedPlayerIds = s.players.map { it.platformId }.toSet()) }
    fun clearReplayPlayers() { _uiState.value = _uiState.value.copy(selectedPlayerIds = emptySet()) }
    fun setPlayerSearch(value: String) { _uiState.value = _uiState.value.copy(playerSearch = value) }
    /**
     * Sets the range to the given number of hours ending now, as ISO-8601 instants; hours 24 puts
     * the start one day before the end. Playback stops and tracks are cleared so nothing from the
     * old range stays shown, and inventoryAt moves to the new end.
     */
    fun setWindow(hours: Long) { stopReplay(); val end = Instant.now(); _uiState.value = _uiState.value.copy(tracks = null, trackStartDate = end.minus(hours, ChronoUnit.HOURS).toString(), trackEndDate = end.toString(), trackError = null, inventoryAt = end.toString()) }
    /**
     * Playback stops only when leaving MAP_REPLAY for another section.
     */
    fun setSection(section: SleuthSection) { if (_uiState.value.selectedSection == SleuthSection.MAP_REPLAY && section != SleuthSection.MAP_REPLAY) stopReplay(); _uiState.value = _uiState.value.copy(selectedSection = section) }

    /**
     * Checks ids and dates before any request and reports the first missing one in trackError.
     * When nothing is selected the ids fall back to the focused player, and they are sent
     * comma-joined, e.g. a,b.
     */
    fun loadTracks(slug: String) {
        val state = _uiState.value
        val ids = state.selectedPlayerIds.ifEmpty { state.selectedPlayer?.platformId?.let(::setOf) ?: emptySet() }
        if (ids.isEmpty()) return _uiState.value.let { _uiState.value = it.copy(trackError = "Select at least one player") }
        val start = state.trackStartDate.takeIf { it.isNotBlank() } ?: return _uiState.value.let { _uiState.value = it.copy(trackError = "Start date required") }
        val end = state.trackEndDate.takeIf { it.isNotBlank() } ?: return _uiState.value.let { _uiState.value = it.copy(trackError = "End date required") }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(tracksLoading = true, trackError = null)
            try {
                val response = api.getSleuthTracks(slug, ids.joinToString(","), start, end)
                _uiState.value = _uiState.value.copy(tracksLoading = false, tracks = response)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(tracksLoading = false, trackError = e.sleuthError("Tracks could not be loaded"))
            }
        }
    }
    fun setTrackDates(start: String, end: String) { _uiState.value = _uiState.value.copy(trackStartDate = start, trackEndDate = end) }
    /**
     * Fetches tracks for the selected ids and builds the scrub range from them; unlike loadTracks
     * there is no fallback to the focused player and no date check.
     */
    fun loadReplay(slug: String) {
        val state = _uiState.value; val ids = state.selectedPlayerIds
        if (ids.isEmpty()) return _uiState.value.let { _uiState.value = it.copy(trackError = "Select at least one player") }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(tracksLoading = true, trackError = null)
            try {
                val tracks = api.getSleuthTracks(slug, ids.joinToString(","), state.trackStartDate, state.trackEndDate)
                // Times from track points and events are merged, and any that Instant.parse
                // rejects are skipped. Points at 10:00 and 10:30 give a range from 10:00 to 10:30.
                val times = (tracks.tracks.map { it.t } + tracks.events.map { it.t }).mapNotNull { raw -> runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull() }
                // With no usable times the range falls back to the requested dates; a blank or
                // malformed date makes parse throw, which the Throwable catch reports as
                // trackError.
                val minimum = times.minOrNull() ?: Instant.parse(state.trackStartDate).toEpochMilli()
                val maximum = times.maxOrNull() ?: Instant.parse(state.trackEndDate).toEpochMilli()
                // Loaded map metadata is kept; otherwise bounds are computed from the track
                // points. loadMap may still finish later and replace them.
                val nextMeta = _uiState.value.mapMeta ?: synthesizeMeta(tracks.tracks)
                // The scrub starts at the end of the range, and inventoryAt follows it.
                _uiState.value = _uiState.value.copy(tracks = tracks, replayStartMillis = minimum, replayEndMillis = maximum, scrubAtMillis = maximum, mapMeta = nextMeta, tracksLoading = false, inventoryAt = Instant.ofEpochMilli(maximum).toString())
                syncInventory(slug)
            } catch (e: Throwable) { _uiState.value = _uiState.value.copy(tracksLoading = false, trackError = e.sleuthError("Replay could not be loaded")) }
        }
    }
    /**
     * Maps a fraction onto the replay range, clamping it to 0..1: start 0, end 1,800,000 and
     * fraction 0.5 give 900,000. Inventory is fetched only when sync is true.
     */
    fun setScrubFraction(slug: String, fraction: Float, sync: Boolean = false) { val state = _uiState.value; val value = state.replayStartMillis + ((state.replayEndMillis - state.replayStartMillis) * fraction.coerceIn(0f, 1f)).toLong(); _uiState.value = state.copy(scrubAtMillis = value, inventoryAt = Instant.ofEpochMilli(value).toString()); if (sync) syncInventory(slug) }
    /**
     * Stops playback if it is running; otherwise starts a loop that every 450 ms advances the
     * scrub by one 180th of the range, at least 30,000 ms and no further than the end, then syncs
     * inventory. A one-hour range gives 20,000, raised to 30,000, so 120 ticks taking about 54 s.
     * Reaching the end wraps to the start on the next tick, so playback runs until stopReplay or
     * cancellation.
     */
    fun toggleReplay(slug: String) { if (playJob?.isActive == true) return stopReplay(); playJob = viewModelScope.launch { _uiState.value = _uiState.value.copy(replayPlaying = true); while (isActive) { val state = _uiState.value; if (state.scrubAtMillis >= state.replayEndMillis) { _uiState.value = state.copy(scrubAtMillis = state.replayStartMillis, inventoryAt = Instant.ofEpochMilli(state.replayStartMillis).toString()); } else { val step = ((state.replayEndMillis - state.replayStartMillis) / 180).coerceAtLeast(30_000L); val next = (state.scrubAtMillis + step).coerceAtMost(state.replayEndMillis); _uiState.value = state.copy(scrubAtMillis = next, inventoryAt = Instant.ofEpochMilli(next).toString()) }; syncInventory(slug); delay(450) } } }
    /**
     * Cancels the loop if there is one; replayPlaying is set false even when nothing was running.
     */
    fun stopReplay() { playJob?.cancel(); playJob = null; _uiState.value = _uiState.value.copy(replayPlaying = false) }

    /**
     * Fetches the focused player's inventory at inventoryAt without using inventoryCache. With no
     * focused player or id it returns silently; a blank timestamp sets inventoryError instead.
     */
    fun loadInventory(slug: String) {
        val player = _uiState.value.selectedPlayer ?: return
        val identity = player.platformId ?: return
        val at = _uiState.value.inventoryAt.takeIf { it.isNotBlank() } ?: return _uiState.value.let { _uiState.value = it.copy(inventoryError = "Timestamp required") }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(inventoryLoading = true, inventoryError = null)
            try {
                val snapshot = api.getSleuthInventory(slug, identity, at)
                if (snapshot.found) _uiState.value = _uiState.value.copy(inventory = snapshot, inventoryLoading = false)
                else _uiState.value = _uiState.value.copy(inventoryLoading = false, inventory = null, inventoryError = "No inventory snapshot exists at or before that time")
            } catch (e: Exception) { _uiState.value = _uiState.value.copy(inventoryLoading = false, inventoryError = e.sleuthError("Inventory snapshot could not be loaded")) }
        }
    }

    /**
     * Shows the inventory at the scrub time for the focused player, falling back to the first
     * known player whose id is selected; that fallback then becomes the focus.
     */
    fun syncInventory(slug: String) {
        val state = _uiState.value
        val player = state.selectedPlayer ?: state.allPlayers.firstOrNull { state.selectedPlayerIds.contains(it.platformId) } ?: return
        if (state.selectedPlayer?.platformId != player.platformId) _uiState.value = state.copy(selectedPlayer = player)
        val time = state.scrubAtMillis
        // Snapshots are cached per player and minute.
        val key = "${player.platformId}|${time / 60_000}"
        // A cache hit is shown at once with no request. For example, scrub time 125,000 ms is
        // minute 2, so any time from 120,000 to 179,999 reuses the same key, while a miss requests
        // the exact millisecond.
        inventoryCache[key]?.let { cached -> _uiState.value = _uiState.value.copy(inventory = cached, inventoryError = null); return }
        viewModelScope.launch {
            // Not-found results are not cached, so the same minute is requested again next time; a
            // failed request sets inventoryError whatever the current focus.
            runCatching { api.getSleuthInventory(slug, player.platformId, Instant.ofEpochMilli(time).toString()) }.onSuccess { snapshot ->
                if (snapshot.found) inventoryCache[key] = snapshot
                // A late response is shown only if the same player is still focused and the
                // scrub position is still in the same minute. Otherwise a found snapshot only
                // fills the cache.
                val current = _uiState.value.takeIf { it.selectedPlayer?.platformId == player.platformId && it.scrubAtMillis / 60_000 == time / 60_000 } ?: return@onSuccess
                _uiState.value = if (snapshot.found) current.copy(inventory = snapshot, inventoryError = null)
                else current.copy(inventory = null, inventoryError = "No snapshot at this time")
            }.onFailure { _uiState.value = _uiState.value.copy(inventoryError = it.sleuthError("Inventory sync failed")) }
        }
    }

    /**
     * Fetches map metadata, then the base image. A failed or undecodable image keeps the metadata
     * and sets a warning, while a good one resets mapWarning to null. If metadata fails, mapMeta
     * keeps its earlier value, which loadReplay may have computed.
     */
    private fun loadMap(slug: String): Job = viewModelScope.launch {
        runCatching { api.getMapMeta(slug) }.onSuccess { meta ->
            val image = runCatching {
                val bytes = api.getMapBase(slug).bytes()
                // decodeByteArray returns null for bytes it cannot decode; error() turns that into
                // a failure so the warning path is taken.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                    ?: error("Map image could not be decoded")
            }
            _uiState.value = _uiState.value.copy(
                mapMeta = meta,
                mapBitmap = image.getOrNull(),
                mapWarning = image.exceptionOrNull()?.let {
                    "Base map unavailable; replay will use the forensic track canvas."
                }
            )
        }.onFailure {
            _uiState.value = _uiState.value.copy(
                mapWarning = "Map metadata unavailable; replay will derive a canvas from recorded tracks."
            )
        }
    }

    /**
     * Returns null when there are no points, leaving mapMeta null. Coordinates are cut to Int
     * before padding: x from 100 to 400 gives worldMinX -156 and worldMaxX 656.
     */
    private fun synthesizeMeta(points: List<SleuthTrackPoint>): MapMetaResponse? {
        if (points.isEmpty()) return null
        // Bounds of the recorded tracks, padded by 256 units on each side.
        val minX = points.minOf { it.x }.toInt() - 256
        val maxX = points.maxOf { it.x }.toInt() + 256
        val minZ = points.minOf { it.z }.toInt() - 256
        val maxZ = points.maxOf { it.z }.toInt() + 256
        return MapMetaResponse(worldName = "Sleuth replay", worldMinX = minX, worldMinZ = minZ, worldMaxX = maxX, worldMaxZ = maxZ)
    }

    fun setInventoryAt(at: String) { _uiState.value = _uiState.value.copy(inventoryAt = at) }
    /**
     * A blank query is rejected without a request. Query and scope are captured when the search
     * starts so the response can be matched against them.
     */
    fun searchItem(slug: String) {
        val state = _uiState.value
        if (state.itemSearchQuery.isBlank()) return _uiState.value.let { _uiState.value = it.copy(itemSearchError = "Item name required", itemSearchCompleted = false) }
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(itemSearchLoading = true, itemSearchError = null, itemSearchCompleted = false)
            try {
                val response = api.sleuthItemSearch(slug, state.itemSearchQuery, state.itemSearchScope)
                val current = _uiState.value
                // Results are applied only if query and scope are unchanged; otherwise the setters
                // have already emptied the results and only the loading flag is cleared.
                _uiState.value = if (current.itemSearchQuery == state.itemSearchQuery && current.itemSearchScope == state.itemSearchScope) current.copy(itemSearchLoading = false, itemSearchResults = response.results, itemSearchCompleted = true) else current.copy(itemSearchLoading = false)
            } catch (e: Exception) { _uiState.value = _uiState.value.copy(itemSearchLoading = false, itemSearchError = e.sleuthError("Item search failed"), itemSearchCompleted = true) }
        }
    }
    /**
     * Changing the query drops old results so they are never shown against different input; the
     * scope setter below does the same.
     */
    fun setItemSearchQuery(query: String) { _uiState.value = _uiState.value.copy(itemSearchQuery = query, itemSearchResults = emptyList(), itemSearchError = null, itemSearchCompleted = false) }
    fun setItemSearchScope(scope: String) { _uiState.value = _uiState.value.copy(itemSearchScope = scope, itemSearchResults = emptyList(), itemSearchError = null, itemSearchCompleted = false) }
    /**
     * Jumps to the INVENTORY section for a search hit. The player comes from allPlayers, or is
     * built from the result's own fields when that id is unknown.
     */
    fun inspectItemResult(slug: String, result: SleuthItemSearchResult) {
        val player = _uiState.value.allPlayers.firstOrNull { it.platformId == result.platformId }
            ?: SleuthPlayer(platformId = result.platformId, name = result.name, color = result.color)
        // State is written before loadInventory runs, because it reads selectedPlayer and
        // inventoryAt synchronously; inventoryAt here is the result's lastSeen.
        _uiState.value = _uiState.value.copy(selectedSection = SleuthSection.INVENTORY, selectedPlayer = player, inventory = null, inventoryAt = result.lastSeen, inventoryError = null)
        loadInventory(slug)
    }
    fun clearTracks() { _uiState.value = _uiState.value.copy(tracks = null, trackError = null) }
    fun clearInventory() { _uiState.value = _uiState.value.copy(inventory = null, inventoryError = null) }
    fun clearItemSearch() { _uiState.value = _uiState.value.copy(itemSearchResults = emptyList(), itemSearchError = null, itemSearchCompleted = false) }
}

// Maps HTTP failures to a humane, access-aware sentence. Prefer the server's
// own { "error": ... } message when present; otherwise fall back to a
// status-specific line, else the exception/fallback message.
internal fun Throwable.sleuthError(fallback: String): String {
    val http = this as? HttpException
    // A failure while reading the error body counts as an empty body.
    val body = runCatching { http?.response()?.errorBody()?.string() }.getOrNull().orEmpty()
    // Only an "error" field is matched, whereas shopError also accepts "message".
    val serverMessage = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"")
        .find(body)?.groupValues?.getOrNull(1)
    if (serverMessage != null) return serverMessage
    // A non-HTTP throwable has no code and falls to the else branch, as does any HTTP status other
    // than these three.
    return when (http?.code()) {
        401 -> "Sign in again to use Sleuth."
        403 -> "Your tenant role does not include Sleuth/config-read access."
        404 -> "This server or Sleuth data is not available."
        else -> message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
