/*
 * Holds one immutable snapshot of a map screen: load status, map data and base image, the overlay
 * layers with their visibility switches, the current selection with its player lookup, a pending
 * move, action feedback and permission flags.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.ui.graphics.ImageBitmap
import com.valtaro.android.data.model.MapClaim
import com.valtaro.android.data.model.MapEntity
import com.valtaro.android.data.model.MapInfoResponse
import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.PlayerProfile
import com.valtaro.android.data.model.Waypoint

/**
 * Defaults describe the first snapshot: loading is on and nothing is fetched yet, every layer is
 * set to show, and all three permission flags are off until set. As a data class, each change
 * makes a new instance through copy.
 */
data class MapUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val meta: MapMetaResponse? = null,
    val info: MapInfoResponse? = null,
    val baseBitmap: ImageBitmap? = null,
    val entities: List<MapEntity> = emptyList(),
    val claims: List<MapClaim> = emptyList(),
    val claimSize: Int = 41,
    val vehicles: List<MapEntity> = emptyList(),
    val showEntities: Boolean = true,
    val showClaims: Boolean = true,
    val showVehicles: Boolean = true,
    val showWaypoints: Boolean = true,
    val waypoints: List<Waypoint> = emptyList(),
    val selectedEntity: MapEntity? = null,
    val selectedPlayerProfile: PlayerProfile? = null,
    val selectedPlayerAvatarUrl: String? = null,
    val selectedPlayerLoading: Boolean = false,
    val selectedPlayerError: String? = null,
    val moveTarget: MapEntity? = null,
    val pendingMoveX: Int? = null,
    val pendingMoveZ: Int? = null,
    val actionMessage: String? = null,
    val actionBusy: Boolean = false,
    val canRemoveClaims: Boolean = false,
    val canKickPlayers: Boolean = false,
    val canBanPlayers: Boolean = false,
    val claimPermissionError: String? = null,
    val overlayWarning: String? = null,
    val agentOffline: Boolean = false
)
