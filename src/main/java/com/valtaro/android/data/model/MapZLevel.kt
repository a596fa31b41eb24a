package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * One zoom level of the tiled map: its number z and its inclusive tile index range.
 */
@Serializable
data class MapZLevel(
    val z: Int = 0,
    val minX: Int = 0,
    val minY: Int = 0,
    val maxX: Int = 0,
    val maxY: Int = 0,
)
