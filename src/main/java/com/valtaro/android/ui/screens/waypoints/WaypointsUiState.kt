/*
 * Holds the waypoints screen state as one immutable value that starts loading, with no waypoints
 * and no write access.
 */
package com.valtaro.android.ui.screens.waypoints

import com.valtaro.android.data.model.Waypoint

data class WaypointsUiState(
    val loading: Boolean = true,
    val mutating: Boolean = false,
    val waypoints: List<Waypoint> = emptyList(),
    val loadError: String? = null,
    val notice: String? = null,
    val canWrite: Boolean = false,
)
