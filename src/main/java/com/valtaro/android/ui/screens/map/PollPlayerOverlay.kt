/*
 * Fetches the user's position and refuge waypoints in parallel. If this map load is still current,
 * it replaces the UI state with a player-only overlay and clears and hides entities and clusters.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.MapEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun MapViewModel.pollPlayerOverlay(generation: Int, serverSlug: String) = coroutineScope {
    // Each fetch catches its own failure, so one failing never cancels the other. A failed
    // position becomes null and failed waypoints become an empty list.
    val playerAsync = async { runCatching { getPlayerPosition(serverSlug) } }
    val waypointsAsync = async {
        runCatching { api.getRefugeWaypoints(serverSlug).waypoints }.getOrElse { emptyList() }
    }
    val pp = playerAsync.await().getOrNull()
    val refugeWaypoints = waypointsAsync.await()
    // Throws if this coroutine was cancelled while awaiting, so no state is written.
    currentCoroutineContext().ensureActive()
    // Results from a superseded map load are discarded.
    if (generation != mapLoadGeneration) return@coroutineScope
    val pe = pp?.let {
        // A position of (0, 0) while offline carries no real location.
        if (it.x == 0.0 && it.z == 0.0 && !it.online) emptyList()
        else listOf(
            MapEntity(
                name = it.name.ifBlank { "You" },
                x = it.x, y = it.y, z = it.z, type = "player",
            )
        )
    }
    _uiState.value = _uiState.value.copy(
        isLoading = false,
        playerMarkers = pe ?: emptyList(),
        entities = emptyList(),
        entityClusters = emptyList(),
        showEntities = false,
        showClusters = false,
        refugeWaypoints = refugeWaypoints,
        playerOverlayError = if (pp == null) "Your position is temporarily unavailable" else null,
        isRefreshing = false,
    )
}
