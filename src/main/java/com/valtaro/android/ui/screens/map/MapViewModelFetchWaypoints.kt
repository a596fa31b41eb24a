/*
 * Loads a server's waypoints, unwrapping the waypoint list; any throw becomes a failed Result.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.Waypoint

internal suspend fun MapViewModel.fetchWaypoints(serverSlug: String): Result<List<Waypoint>> =
    runCatching { api.getMapWaypoints(serverSlug).waypoints }
