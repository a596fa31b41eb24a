/*
 * Sends one travel call for the server slug, picking the endpoint by ftw, and hands back the API's
 * OkResponse unchanged.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.OkResponse
import com.valtaro.android.data.model.TeleportGoRequest
import com.valtaro.android.data.model.WaypointTravelRequest

internal suspend fun teleportRequest(vm: PlayerPortalViewModel, ftw: Boolean, slug: String, name: String): OkResponse =
    if (ftw) {
        // ftw true: name becomes the waypoint travel request.
        vm.api.goWaypoint(slug, WaypointTravelRequest(name))
    } else {
        // ftw false: name goes into a plain teleport request.
        vm.api.goTeleport(slug, TeleportGoRequest(name))
    }
