/*
 * Holds a player's position and presence as a serializable model; every field has a default, so
 * keys missing from the input still decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerPositionResponse(
    val x: Double = 0.0,
    val y: Double = 0.0,
    val z: Double = 0.0,
    val online: Boolean = false,
    val name: String = "",
    val lastSeenUtc: String? = null
)
