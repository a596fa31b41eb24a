/*
 * Serializable payload holding one waypoint name, which has no default and must be present.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WaypointTravelRequest(
    val name: String
)
