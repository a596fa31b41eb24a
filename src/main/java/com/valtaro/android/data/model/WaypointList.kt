/*
 * Serializable wrapper around a list of waypoints; an absent list decodes as empty.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WaypointList(
    val waypoints: List<Waypoint> = emptyList()
)
