/*
 * Holds map availability, tile sizing and zoom-level data as an immutable value decoded with
 * kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to their defaults, so an empty object gives available false but
 * worldLoaded true.
 */
@Serializable
data class MapInfoResponse(
    val available: Boolean = false,
    val worldLoaded: Boolean = true,
    val blockSize: Int = 128,
    val tileWidth: Int = 128,
    val tileCount: Int = 0,
    val maxZoom: Int = 0,
    val zooms: List<MapZLevel> = emptyList(),
)
