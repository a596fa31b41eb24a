/*
 * Keeps the state of a live server map screen in one StateFlow and runs every network call that
 * feeds it. loadMeta fetches map metadata and then starts the info and base-image downloads side
 * by side. startPolling repeats overlay fetches on a timer and merges each source over the
 * previous values. Generation counters are captured before each async step, and any result that
 * comes back after a newer load is dropped. Admin actions (refresh, uncover, kick, ban, unban,
 * move, claim removal) are gated by the actionBusy flag and by the permission flags that
 * loadPermissions sets.
 */
package com.valtaro.android.ui.screens.map

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.BanRequest
import com.valtaro.android.data.model.ConsoleRequest
import com.valtaro.android.data.model.LandClaimRemoveRequest
import com.valtaro.android.data.model.MapClaim
import com.valtaro.android.data.model.MapClaimBlock
import com.valtaro.android.data.model.MapEntity
import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.MapTeleportRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import com.valtaro.android.util.Constants
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Every coroutine here runs on viewModelScope, whose main dispatcher keeps the plain var counters
 * below on one thread. Each state change reads the current value and writes back a copy.
 */
@HiltViewModel
class MapViewModel @Inject constructor(
    internal val api: ApiService,
    private val steamAvatars: SteamAvatarResolver,
) : ViewModel() {

    /**
     * This is the only writable state. Each change replaces the whole MapUiState, so collectors
     * always see a complete snapshot.
     */
    private val _uiState = MutableStateFlow(MapUiState())
    val uiState: StateFlow<MapUiState> = _uiState.asStateFlow()

    /**
     * Holds at most one polling loop, because startPolling cancels the previous job before it
     * stores a new one.
     */
    private var pollingJob: Job? = null
    /**
     * Tracks the profile lookup for the current selection, so that selecting another entity can
     * cancel it.
     */
    private var playerProfileJob: Job? = null
    /**
     * Incremented by each loadMeta call. Async results compare the value they captured with it.
     * For example, loadMeta("a") captures 1 and loadMeta("b") captures 2. Metadata for "a" that
     * arrives afterwards sees 1 != 2 and is discarded.
     */
    private var mapLoadGeneration = 0
    /**
     * The generation handed to each poll. A poll whose value no longer equals mapLoadGeneration
     * throws away what it fetched.
     */
    private var pollingGeneration = 0
    /**
     * Counts consecutive polls in which every source failed. A successful poll resets it, and so
     * does loadMeta. The overlay warning appears once it reaches 3.
     */
    private var pollErrorCount = 0
    /**
     * Same stale-result guard as mapLoadGeneration, but used by loadPermissions.
     */
    private var permissionGeneration = 0

    /**
     * Resets the screen for a server and fetches its metadata. A 404 response means no map exists
     * yet and schedules a retry. Any other error is shown and stays until loadMeta is called
     * again.
     */
    fun loadMeta(serverSlug: String) {
        // Incremented before launching, so this call immediately makes every earlier load in
        // flight stale.
        val generation = ++mapLoadGeneration
        pollErrorCount = 0
        viewModelScope.launch {
            val current = _uiState.value
            // Replaces the whole state, which clears entities, claims, bitmap and errors. The
            // permission flags and their error are carried over, because they come only from
            // loadPermissions and would otherwise be lost on every reload.
            _uiState.value = MapUiState(
                isLoading = true,
                canRemoveClaims = current.canRemoveClaims,
                canKickPlayers = current.canKickPlayers,
                canBanPlayers = current.canBanPlayers,
                claimPermissionError = current.claimPermissionError,
            )
            try {
                val meta = api.getMapMeta(serverSlug)
                // Checked after the suspend point, since another loadMeta may have started while
                // getMapMeta was pending.
                if (generation != mapLoadGeneration) return@launch
                _uiState.value = _uiState.value.copy(isLoading = false, meta = meta)

                // Fire info + base map fetch in parallel
                loadInfo(serverSlug, generation)
                // loadInfo and loadBaseBitmap each launch their own coroutine, so both downloads
                // run at once and this coroutine finishes without waiting. Both carry the same
                // generation.
                loadBaseBitmap(serverSlug, generation)
            } catch (e: Exception) {
                if (generation != mapLoadGeneration) return@launch
                // A 404 is treated as "no map scanned yet" rather than as a failure. It sets
                // agentOffline and starts a retry cycle.
                val is404 = e is HttpException && e.code() == 404
                val msg = if (is404) {
                    "Map will appear once players begin exploring the world. The first " +
                    "scan happens automatically when an Agent connects to a populated " +
                    "server. (This is normal on a freshly-wiped Season 10.)"
                } else {
                    "Failed to load map: ${e.message ?: e.javaClass.simpleName}"
                }
                _uiState.value = _uiState.value.copy(isLoading = false, error = msg, agentOffline = is404)
                if (is404) {
                    // The retry calls loadMeta again, so a 404 keeps retrying once per poll
                    // interval until metadata arrives or another load replaces this one.
                    scheduleMetaRetry(serverSlug, generation)
                }
            }
        }
    }

    /**
     * Waits one poll interval and then reloads, but only if no other load has started in the
     * meantime.
     */
    private fun scheduleMetaRetry(serverSlug: String, generation: Int) {
        viewModelScope.launch {
            delay(Constants.MAP_POLL_INTERVAL_MS)
            if (generation == mapLoadGeneration) {
                // loadMeta increments mapLoadGeneration before it returns, so the next line
                // already sees the new generation and can move a matching polling loop onto it.
                loadMeta(serverSlug)
                // A polling loop tied to the retried load follows it to the new generation.
                if (pollingGeneration == generation) pollingGeneration = mapLoadGeneration
            }
        }
    }

    /**
     * Stores info only when the server reports it as available and it has at least one zoom level.
     * Otherwise info keeps its previous value, which is null right after loadMeta resets the
     * state.
     */
    private fun loadInfo(serverSlug: String, generation: Int) {
        viewModelScope.launch {
            try {
                val info = api.getMapInfo(serverSlug)
                if (generation == mapLoadGeneration && info.available && info.zooms.isNotEmpty()) {
                    _uiState.value = _uiState.value.copy(info = info)
                }
            } catch (_: Exception) {
                // Info is optional — non-critical
            }
        }
    }

    /**
     * Downloads and decodes the base image. The whole body is read into memory before decoding.
     */
    private fun loadBaseBitmap(serverSlug: String, generation: Int) {
        viewModelScope.launch {
            try {
                val response = api.getMapBase(serverSlug)
                val bytes = response.bytes()
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and in
                // that case nothing is stored.
                if (generation == mapLoadGeneration && bmp != null) {
                    _uiState.value = _uiState.value.copy(baseBitmap = bmp.asImageBitmap())
                }
            } catch (_: Exception) {
                // The base map is optional; the state keeps no bitmap
            }
        }
    }

    /**
     * Start polling the server's live overlays (players, zombies, vehicles,
     * claims, waypoints) every MAP_POLL_INTERVAL_MS.
     */
    fun startPolling(serverSlug: String, playerMode: Boolean = false) {
        // Cancelling first guarantees that two loops never poll and write state at the same time.
        pollingJob?.cancel()
        // Captures the generation when polling starts. If loadMeta runs again later, this loop's
        // results are discarded until startPolling is called again; a 404 retry of the same load
        // carries the loop forward to the retry's generation.
        pollingGeneration = mapLoadGeneration
        // delay comes before the fetch, so the first poll happens one interval after start. delay
        // is also the point where cancellation stops the loop.
        pollingJob = viewModelScope.launch {
            while (true) {
                delay(Constants.MAP_POLL_INTERVAL_MS)
                // pollingGeneration is re-read on every pass, so a 404 retry that advanced it
                // takes effect on the next poll.
                val generation = pollingGeneration
                // Player mode takes the lighter poll, which leaves vehicles and claims untouched.
                if (playerMode) pollPlayerOverlay(serverSlug, generation) else pollOverlays(serverSlug, generation)
            }
        }
    }

    /**
     * Player-mode polling — refreshes only players, zombies and waypoints;
     * vehicles and claims keep their last values.
     */
    private suspend fun pollPlayerOverlay(serverSlug: String, generation: Int): Unit = coroutineScope {
        // Both fetches run at once inside coroutineScope. Each returns a Kotlin Result, so a
        // failing source does not cancel the other.
        val entitiesDeferred = async { fetchEntities(serverSlug) }
        val waypointsDeferred = async { fetchWaypoints(serverSlug) }

        val entitiesResult = entitiesDeferred.await()
        // One entities response is split into players and zombies, and each list is tagged with
        // its kind. If the entities fetch fails, both results fail together.
        val playersResult = entitiesResult.map { r -> r.players.map { it.copy(kind = "player") } }
        val zombiesResult = entitiesResult.map { r -> r.zombies.map { it.copy(kind = "zombie") } }
        val waypointsResult = waypointsDeferred.await()

        // Drops the whole poll if a newer loadMeta started while the fetches were pending.
        if (generation != mapLoadGeneration) return@coroutineScope

        // Counts as an error only when both the entities and waypoints fetches failed. A partial
        // failure falls through and keeps the previous values for the failed part.
        if (playersResult.isFailure && zombiesResult.isFailure && waypointsResult.isFailure) {
            pollErrorCount++
            if (pollErrorCount >= 3) {
                // Shown only from the third consecutive full failure. Earlier failures leave the
                // current state untouched.
                _uiState.value = _uiState.value.copy(overlayWarning = "Live overlays could not be refreshed. Retrying…")
            }
            return@coroutineScope
        }

        pollErrorCount = 0
        val s = _uiState.value
        // A failed entities fetch keeps the previous players. The next line keeps every previous
        // non-player entity in place of zombies.
        val players = playersResult.getOrElse { s.entities.filter { it.kind == "player" } }
        val zombies = zombiesResult.getOrElse { s.entities.filter { it.kind != "player" } }
        // Existing metadata wins. Bounds derived from player positions are used only while meta is
        // null, such as after a 404.
        _uiState.value = s.copy(
            entities = players + zombies,
            waypoints = waypointsResult.getOrElse { s.waypoints },
            meta = s.meta ?: overlayMeta(serverSlug, players),
            overlayWarning = null,
        )
    }

    /**
     * Derives the kick, ban and claim-removal flags from the caller's role in the tenant and their
     * service-admin status.
     */
    fun loadPermissions(tenantSlug: String) {
        val generation = ++permissionGeneration
        // A blank tenant hides all three actions without a network call. The generation was still
        // incremented, so a request still running for a previous tenant is ignored.
        if (tenantSlug.isBlank()) {
            _uiState.value = _uiState.value.copy(
                canRemoveClaims = false,
                canKickPlayers = false,
                canBanPlayers = false,
                claimPermissionError = "Tenant context is unavailable; claim removal is hidden.",
            )
            return
        }
        viewModelScope.launch {
            try {
                val role = api.getMyRole(tenantSlug)
                // A getMe failure only means "not a service admin". A getMyRole failure goes to
                // the catch and hides every action.
                val isAdmin = runCatching { api.getMe().isServiceAdmin }.getOrDefault(false)
                if (generation != permissionGeneration) return@launch
                // Each action is allowed for a service admin, an owner, or a holder of the named
                // permission. A missing key counts as false because of the == true comparison.
                // Claim removal is tied to files_write.
                _uiState.value = _uiState.value.copy(
                    canRemoveClaims = isAdmin || role.isOwner || role.permissions["files_write"] == true,
                    canKickPlayers = isAdmin || role.isOwner || role.permissions["players_kick"] == true,
                    canBanPlayers = isAdmin || role.isOwner || role.permissions["players_ban"] == true,
                    claimPermissionError = null,
                )
            } catch (error: Exception) {
                // Stale failures are ignored, just like stale successes.
                if (generation != permissionGeneration) return@launch
                _uiState.value = _uiState.value.copy(
                    canRemoveClaims = false,
                    canKickPlayers = false,
                    canBanPlayers = false,
                    claimPermissionError = mapActionError(error, "Claim-removal permissions could not be loaded."),
                )
            }
        }
    }

    /**
     * Full overlay poll. Entities, vehicles, claims and waypoints are fetched at the same time,
     * and the entities response feeds both players and zombies.
     */
    private suspend fun pollOverlays(serverSlug: String, generation: Int): Unit = coroutineScope {
        val entitiesDeferred = async { fetchEntities(serverSlug) }
        val vehiclesDeferred = async { fetchVehicles(serverSlug) }
        val claimsDeferred = async { fetchClaims(serverSlug) }
        val waypointsDeferred = async { fetchWaypoints(serverSlug) }

        val entitiesResult = entitiesDeferred.await()
        val playersResult = entitiesResult.map { r -> r.players.map { it.copy(kind = "player") } }
        val zombiesResult = entitiesResult.map { r -> r.zombies.map { it.copy(kind = "zombie") } }
        // Vehicles are turned into MapEntity values with kind "vehicle". Only the id, name and
        // x/y/z coordinates carry over.
        val vehiclesResult = vehiclesDeferred.await().map { l -> l.map { v -> MapEntity(id = v.id, name = v.name, kind = "vehicle", x = v.x, y = v.y, z = v.z) } }
        val claimsResult = claimsDeferred.await()
        val waypointsResult = waypointsDeferred.await()

        // Drops the whole poll if a newer loadMeta started while the fetches were pending.
        if (generation != mapLoadGeneration) return@coroutineScope

        // Players and zombies share one fetch, so this really means all four requests failed. Any
        // single success counts as a successful poll.
        val everySourceFailed = playersResult.isFailure &&
            zombiesResult.isFailure &&
            vehiclesResult.isFailure &&
            claimsResult.isFailure &&
            waypointsResult.isFailure

        // After three consecutive full failures the overlay warning appears. Earlier failures
        // leave the state as it is.
        if (everySourceFailed) {
            pollErrorCount++
            if (pollErrorCount >= 3) {
                _uiState.value = _uiState.value.copy(overlayWarning = "Live overlays could not be refreshed. Retrying…")
            }
            return@coroutineScope
        }

        pollErrorCount = 0
        val s = _uiState.value
        val players = playersResult.getOrElse { s.entities.filter { it.kind == "player" } }
        val zombies = zombiesResult.getOrElse { s.entities.filter { it.kind != "player" } }
        // Each field falls back to its previous value when its own source failed. claims and
        // claimSize both come from the claims result, and claimSize is raised to at least 1, so a
        // reported 0 becomes 1.
        _uiState.value = s.copy(
            entities = players + zombies,
            vehicles = vehiclesResult.getOrElse { s.vehicles },
            claims = claimsResult.map { it.claims }.getOrElse { s.claims },
            claimSize = claimsResult.map { it.claimSize.coerceAtLeast(1) }.getOrElse { s.claimSize },
            waypoints = waypointsResult.getOrElse { s.waypoints },
            // Without map metadata, derive world bounds from the live players
            meta = s.meta ?: overlayMeta(serverSlug, players),
            overlayWarning = null,
        )
    }

    /**
     * Bounds always cover at least -512..512 on both axes, padded 512 blocks past the outermost
     * player. For players at x=100 and x=2000: minX = min(100-512, -512) = -512 and maxX =
     * max(2000+512, 512) = 2512, so width = 3024. One player at the origin gives -512..512,
     * width 1024. With no players it returns null.
     */
    private fun overlayMeta(serverSlug: String, players: List<MapEntity>): MapMetaResponse? {
        // Returning null leaves meta unset, so the next poll that has players can still derive
        // bounds.
        if (players.isEmpty()) return null
        val padding = 512
        // Coordinates are truncated toward zero before padding. A player at x = -100.7 gives -100
        // - 512 = -612, which coerceAtMost(-512) leaves as -612.
        val minX = ((players.minOf { it.x }).toInt() - padding).coerceAtMost(-512)
        val maxX = ((players.maxOf { it.x }).toInt() + padding).coerceAtLeast(512)
        val minZ = ((players.minOf { it.z }).toInt() - padding).coerceAtMost(-512)
        val maxZ = ((players.maxOf { it.z }).toInt() + padding).coerceAtLeast(512)
        // Width and height are the spans between the derived bounds. The world name is built from
        // the server slug.
        return MapMetaResponse(
            worldName = "$serverSlug live world",
            width = maxX - minX,
            height = maxZ - minZ,
            worldMinX = minX,
            worldMinZ = minZ,
            worldMaxX = maxX,
            worldMaxZ = maxZ,
        )
    }

    /**
     * Manual refresh: refreshes live overlays and re-downloads the base map
     * bitmap.
     */
    fun refresh(serverSlug: String) {
        // Runs one full overlay poll, re-requests the map info and re-downloads the base image.
        // The busy check happens inside the coroutine, so calls made while one refresh is running
        // are ignored.
        viewModelScope.launch {
            if (_uiState.value.actionBusy) return@launch
            // Captured once. If loadMeta runs during the refresh, the poll, the info update and
            // the bitmap are all discarded.
            val generation = mapLoadGeneration
            _uiState.value = _uiState.value.copy(actionBusy = true)
            _uiState.value = _uiState.value.copy(
                actionMessage = "Refreshing map and live overlays…",
                overlayWarning = null,
            )
            // This is suspended on directly, so overlays finish before the image download starts.
            // It always runs the full poll, even when polling is in player mode.
            pollOverlays(serverSlug, generation)
            // Launches its own coroutine, so the info update is not awaited.
            loadInfo(serverSlug, generation)
            try {
                // Passes true as the second argument, which loadBaseBitmap does not pass.
                val response = api.getMapBase(serverSlug, true)
                val bytes = response.bytes()
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                // A null decode leaves actionBusy set. The check after the try then clears it with
                // an overlays-only message.
                if (bmp != null && generation == mapLoadGeneration) {
                    _uiState.value = _uiState.value.copy(
                        baseBitmap = bmp.asImageBitmap(),
                        actionBusy = false,
                        actionMessage = "Map refreshed",
                    )
                }
            } catch (e: Exception) {
                // When the image download fails, the refresh still reports the overlays as
                // refreshed.
                if (generation == mapLoadGeneration) {
                    _uiState.value = _uiState.value.copy(
                        actionBusy = false,
                        actionMessage = "Live overlays refreshed; map image refresh failed: ${e.message ?: "unknown error"}",
                    )
                }
            }
            // Reached with actionBusy still true only when the image decoded to null, because both
            // other branches clear the flag.
            if (generation == mapLoadGeneration && _uiState.value.actionBusy) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = "Live overlays refreshed",
                )
            }
        }
    }

    /**
     * Asks the server to start a full-map uncover.
     */
    fun uncover(serverSlug: String) {
        // Asks the server to start a full-map uncover. A response with ok false is turned into an
        // exception, so one catch block builds every failure message. The message prefers the
        // server's message, then its error, then a default.
        viewModelScope.launch {
            if (_uiState.value.actionBusy) return@launch
            _uiState.value = _uiState.value.copy(actionBusy = true)
            try {
                val response = api.uncoverMap(serverSlug)
                if (!response.ok) {
                    throw IllegalStateException(
                        response.message ?: response.error ?: "Uncover was rejected",
                    )
                }
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = response.message ?: "Full-map uncover started",
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = e.message ?: "Could not start map uncover",
                )
            }
        }
    }

    /**
     * Cancels the loop. pollingGeneration is left as it is, and startPolling overwrites it anyway.
     */
    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    // --------------------------------------------------------------- toggles

    fun toggleEntities() { _uiState.value = _uiState.value.copy(showEntities = !_uiState.value.showEntities) }
    /**
     * These toggles only flip visibility flags. Polling keeps fetching every source whatever they
     * are set to.
     */
    fun toggleClaims()   { _uiState.value = _uiState.value.copy(showClaims = !_uiState.value.showClaims) }
    fun toggleVehicles() { _uiState.value = _uiState.value.copy(showVehicles = !_uiState.value.showVehicles) }
    fun toggleWaypoints(){ _uiState.value = _uiState.value.copy(showWaypoints = !_uiState.value.showWaypoints) }

    /**
     * Sets the selection and, for a player with a platform id, loads their profile and avatar.
     * Passing null clears the selection.
     */
    fun selectEntity(serverSlug: String, entity: MapEntity?) {
        // Cancels the lookup for the previous selection, so its result cannot overwrite the new
        // one.
        playerProfileJob?.cancel()
        _uiState.value = _uiState.value.copy(
            selectedEntity = entity,
            selectedPlayerProfile = null,
            selectedPlayerAvatarUrl = null,
            selectedPlayerLoading = entity?.kind == "player" && !entity.platformId.isNullOrBlank(),
            selectedPlayerError = null,
        )
        val playerPlatformId = entity?.platformId
        // Non-players, and players without a platform id, stop after the state reset. No lookup
        // runs for them.
        if (entity?.kind != "player" || playerPlatformId.isNullOrBlank()) return

        playerProfileJob = viewModelScope.launch {
            try {
                // A two-argument selectEntity overload supplies the profile, the public profile
                // and a snapshot, and these are destructured here.
                val (profile, publicProfile, snapshot) = selectEntity(serverSlug, playerPlatformId)
                // The avatar comes from the first available of three sources, in order. First is
                // the resolved public profile. Next is a non-blank snapshot avatar URL. Last is
                // resolving the first non-null Steam id from the public profile, the snapshot or
                // the profile, falling back to the platform id itself.
                val mapUrl = publicProfile?.let { steamAvatars.resolve(it) }
                    ?: snapshot?.avatarUrl?.takeIf { it.isNotBlank() }
                    ?: steamAvatars.resolve(
                        publicProfile?.steamId
                            ?: snapshot?.steamId
                            ?: profile.steamId
                            ?: playerPlatformId,
                    )
                // Applied only if the same player is still selected, which covers a result that
                // arrives after the selection has changed.
                if (_uiState.value.selectedEntity?.platformId == playerPlatformId) {
                    _uiState.value = _uiState.value.copy(
                        selectedPlayerProfile = profile,
                        selectedPlayerAvatarUrl = mapUrl,
                        selectedPlayerLoading = false,
                    )
                }
            } catch (error: Exception) {
                if (_uiState.value.selectedEntity?.platformId == playerPlatformId) {
                    _uiState.value = _uiState.value.copy(
                        selectedPlayerLoading = false,
                        selectedPlayerError = mapActionError(error, "Player details could not be loaded."),
                    )
                }
            }
        }
    }

    /**
     * Sends a kick console command for the selected player. It needs a player with a platform id,
     * the kick permission, and no other action running.
     */
    fun kickSelectedPlayer(serverSlug: String, reason: String) {
        val player = _uiState.value.selectedEntity
            ?.takeIf { it.kind == "player" && !it.platformId.isNullOrBlank() }
            ?: return
        if (!_uiState.value.canKickPlayers || _uiState.value.actionBusy) return
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(actionBusy = true)
                // The reason goes inside a double-quoted console argument. A blank reason gets the
                // default, double quotes become single quotes, and CR and LF become spaces. For
                // example, the reason [hi "there"], followed by a newline and then [x], becomes
                // the single line [hi 'there' x].
                val safeReason = reason.ifBlank { "Kicked by admin" }
                    .replace('"', '\'')
                    .replace('\r', ' ')
                    .replace('\n', ' ')
                val response = api.executeCommand(serverSlug, ConsoleRequest("kick ${player.platformId} \"$safeReason\""))
                // Success requires no transport error and a payload whose ok is true. A missing
                // payload counts as a rejection.
                if (response.error != null || response.payload?.ok != true) {
                    throw IllegalStateException(response.error?.message ?: response.payload?.error ?: "The server rejected the kick command")
                }
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = "Kick command sent for ${player.name}",
                )
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = mapActionError(error, "Could not kick player."),
                )
            }
        }
    }

    /**
     * Adds a ban for the selected player through the ban API. expiresAtUtc is passed through
     * unchanged, including null. A blank reason gets the default.
     */
    fun banSelectedPlayer(serverSlug: String, reason: String, expiresAtUtc: String?) {
        val player = _uiState.value.selectedEntity
            ?.takeIf { it.kind == "player" && !it.platformId.isNullOrBlank() }
            ?: return
        if (!_uiState.value.canBanPlayers || _uiState.value.actionBusy) return
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(actionBusy = true)
                api.addBan(
                    serverSlug,
                    BanRequest(
                        platformId = player.platformId.orEmpty(),
                        playerName = player.name,
                        reason = reason.ifBlank { "Banned by admin" },
                        expiresAtUtc = expiresAtUtc,
                    ),
                )
                // The loaded profile is marked as banned locally rather than fetched again. If no
                // profile is loaded, it stays null.
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    selectedPlayerProfile = _uiState.value.selectedPlayerProfile?.copy(isBanned = true),
                    actionMessage = "${player.name} banned",
                )
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = mapActionError(error, "Could not ban player."),
                )
            }
        }
    }

    /**
     * Removes the selected player's ban. It uses the same gates as banning.
     */
    fun unbanSelectedPlayer(serverSlug: String) {
        val player = _uiState.value.selectedEntity
            ?.takeIf { it.kind == "player" && !it.platformId.isNullOrBlank() }
            ?: return
        if (!_uiState.value.canBanPlayers || _uiState.value.actionBusy) return
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(actionBusy = true)
                api.removeBan(serverSlug, player.platformId.orEmpty())
                // Mirrors the ban path by marking the loaded profile as not banned locally.
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    selectedPlayerProfile = _uiState.value.selectedPlayerProfile?.copy(isBanned = false),
                    actionMessage = "${player.name} unbanned",
                )
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = mapActionError(error, "Could not unban player."),
                )
            }
        }
    }

    /**
     * Starts a move by clearing the selection and storing the target. The destination is chosen by
     * later taps. Only players with a platform id can be moved.
     */
    fun beginMove(entity: MapEntity) {
        val canMove = entity.kind == "player" && !entity.platformId.isNullOrBlank()
        if (canMove) {
            _uiState.value = _uiState.value.copy(
                selectedEntity = null,
                moveTarget = entity,
                pendingMoveX = null,
                pendingMoveZ = null,
                actionMessage = "Tap the destination for ${entity.name}.",
            )
        } else {
            _uiState.value = _uiState.value.copy(
                actionMessage = "Only live players can be moved from the map.",
            )
        }
    }

    /**
     * Taps are ignored when no move is in progress. Each later tap replaces the pending
     * destination.
     */
    fun chooseMoveDestination(x: Int, z: Int) {
        if (_uiState.value.moveTarget == null) return
        _uiState.value = _uiState.value.copy(pendingMoveX = x, pendingMoveZ = z)
    }

    /**
     * Leaves the selection cleared, since beginMove already removed it.
     */
    fun cancelMove() {
        _uiState.value = _uiState.value.copy(
            moveTarget = null,
            pendingMoveX = null,
            pendingMoveZ = null,
        )
    }

    /**
     * Teleports the move target to the pending coordinates. The busy flag is checked before
     * launching and again inside the coroutine, so a second action that started in between is
     * still refused.
     */
    fun confirmMove(serverSlug: String) {
        if (_uiState.value.actionBusy) return
        val target = _uiState.value.moveTarget ?: return
        val x = _uiState.value.pendingMoveX ?: return
        val z = _uiState.value.pendingMoveZ ?: return
        viewModelScope.launch {
            if (_uiState.value.actionBusy) return@launch
            _uiState.value = _uiState.value.copy(actionBusy = true)
            try {
                // entityId is sent only when positive and is null otherwise. y keeps the target's
                // current height, truncated to an Int.
                val response = api.mapTeleport(
                    serverSlug,
                    MapTeleportRequest(
                        platformId = target.platformId.orEmpty(),
                        entityId = target.id.takeIf { it > 0 },
                        x = x,
                        y = target.y.toInt(),
                        z = z,
                    ),
                )
                // A rejected move becomes an exception, and its message is shown as it is.
                if (!response.ok) throw IllegalStateException(response.error ?: "Move was rejected.")
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    moveTarget = null,
                    pendingMoveX = null,
                    pendingMoveZ = null,
                    actionMessage = "Moved ${target.name} to X $x, Z $z.",
                )
                // Polls once with the current generation so the moved player shows up without
                // waiting for the next timer tick.
                pollOverlays(serverSlug, mapLoadGeneration)
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = error.message ?: "Could not move ${target.name}.",
                )
            }
        }
    }

    /**
     * Removes the claim block at the given block's coordinates. The claim is used only for the
     * player name in the success message.
     */
    fun removeClaim(serverSlug: String, claim: MapClaim, block: MapClaimBlock) {
        viewModelScope.launch {
            if (_uiState.value.actionBusy) return@launch
            _uiState.value = _uiState.value.copy(actionBusy = true)
            try {
                val response = api.removeLandClaim(
                    serverSlug,
                    LandClaimRemoveRequest(block.x, block.y, block.z),
                )
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: response.message ?: "Claim removal was rejected")
                }
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = "Removed ${claim.playerName.ifBlank { "player" }}'s claim block at X ${block.x}, Y ${block.y}, Z ${block.z}.",
                )
                // Re-polls so the removed block disappears from the overlay right away.
                pollOverlays(serverSlug, mapLoadGeneration)
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(
                    actionBusy = false,
                    actionMessage = mapActionError(error, "Could not remove the claim block."),
                )
            }
        }
    }

    /**
     * Clears only the message, so any other state from the finished action stays.
     */
    fun clearActionMessage() {
        _uiState.value = _uiState.value.copy(actionMessage = null)
    }
}
