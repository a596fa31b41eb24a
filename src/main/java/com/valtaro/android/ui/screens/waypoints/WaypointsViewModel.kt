/*
 * Holds the state of a server's waypoint screen in one StateFlow and updates it from ApiService
 * calls. Each call runs as a coroutine in viewModelScope and returns its Job. load fills the
 * waypoint list, and loadPermissions sets canWrite. save, delete and teleportMe report their
 * outcome through notice, which clearNotice resets. A successful save or delete runs load again,
 * and every update copies the current state, so fields one call sets stay until another call
 * changes them.
 */
package com.valtaro.android.ui.screens.waypoints

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.valtaro.android.data.model.Waypoint
import com.valtaro.android.data.model.WaypointTravelRequest
import com.valtaro.android.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WaypointsViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    /**
     * The mutable source stays private, and the screen reads only the read-only view below.
     */
    private val _ui = MutableStateFlow(WaypointsUiState())
    val ui: StateFlow<WaypointsUiState> = _ui.asStateFlow()

    fun load(slug: String): Job = viewModelScope.launch {
        // Clearing loadError here hides a stale error during a retry, while waypoints from the
        // last success stay shown until new ones arrive.
        _ui.value = _ui.value.copy(loading = true, loadError = null)
        api.runCatching { getWaypoints(slug) }
            .onSuccess { res ->
                _ui.value = _ui.value.copy(
                    loading = false,
                    waypoints = res.waypoints,
                )
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(
                    loading = false,
                    loadError = error.waypointMessage("Could not load waypoints"),
                )
            }
    }

    fun loadPermissions(slug: String): Job = viewModelScope.launch {
        val allowed = runCatching {
            // An unknown slug, or any failure in these lookups, yields false, so add, edit and
            // delete stay hidden unless permission is confirmed.
            val server = api.getMyServers().servers.firstOrNull { it.slug == slug } ?: return@runCatching false
            val role = api.getMyRole(server.tenantSlug)
            // A getMe failure is caught on its own, so the owner and config_write checks from the
            // role still decide.
            val me = runCatching { api.getMe().isServiceAdmin }.getOrDefault(false)
            // Example: a user who is neither admin nor owner, with config_write mapped to true,
            // gets true. If the key is absent, null is compared to true and the result is false.
            me || role.isOwner || role.permissions["config_write"] == true
        }.getOrDefault(false)
        _ui.value = _ui.value.copy(canWrite = allowed)
    }

    fun save(slug: String, waypoint: Waypoint): Job = viewModelScope.launch {
        _ui.value = _ui.value.copy(mutating = true, notice = null)
        api.runCatching { createWaypoint(slug, waypoint) }
            .onSuccess { res ->
                if (res.ok) {
                    _ui.value = _ui.value.copy(mutating = false, notice = "${waypoint.name} saved")
                    // The reload is a separate coroutine, so notice is already set, and the copies
                    // in load leave it alone.
                    load(slug)
                } else {
                    // A reply with ok false throws nothing, so it lands here: the server's message
                    // comes first, then error, then the fixed text.
                    _ui.value = _ui.value.copy(
                        mutating = false,
                        notice = res.message ?: res.error ?: "Waypoint was not saved",
                    )
                }
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(mutating = false, notice = error.waypointMessage("Could not save waypoint"))
            }
    }

    fun delete(slug: String, name: String): Job = viewModelScope.launch {
        _ui.value = _ui.value.copy(mutating = true, notice = null)
        api.runCatching { deleteWaypoint(slug, name) }
            .onSuccess {
                _ui.value = _ui.value.copy(mutating = false, notice = "$name deleted")
                // Unlike save, this path treats any reply that does not throw as a deletion and
                // checks no ok flag.
                load(slug)
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(mutating = false, notice = error.waypointMessage("Could not delete waypoint"))
            }
    }

    fun teleportMe(slug: String, waypoint: Waypoint): Job = viewModelScope.launch {
        // mutating is shared by save, delete and teleport, so it tracks whichever of them finished
        // last.
        _ui.value = _ui.value.copy(mutating = true, notice = null)
        api.runCatching { goWaypoint(slug, WaypointTravelRequest(waypoint.name)) }
            .onSuccess { res ->
                val message = if (res.ok) {
                    "Teleported your linked in-game player to ${waypoint.name}"
                } else {
                    // Unlike save and delete, this path does not call load afterwards.
                    res.message ?: res.error ?: "Teleport failed"
                }
                _ui.value = _ui.value.copy(mutating = false, notice = message)
            }
            .onFailure { error ->
                _ui.value = _ui.value.copy(mutating = false, notice = error.waypointMessage("Teleport failed"))
            }
    }

    /**
     * Only notice is reset here, and mutating, loadError and the list keep their values.
     */
    fun clearNotice() {
        _ui.value = _ui.value.copy(notice = null)
    }
}
