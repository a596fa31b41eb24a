package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.Waypoint

/** Shop waypoint fetch for one slot of the parallel player-overlay poll,
 *  wrapped in a [Result]. */
internal class PlayerWaypointsTask(private val model: MapViewModel, private val serverSlug: String) {
    /**
     * Only the waypoints list is kept; any thrown exception becomes a failed Result.
     */
    suspend operator fun invoke(): Result<List<Waypoint>> =
        runCatching { model.api.getShopWaypoints(serverSlug).waypoints }
}
