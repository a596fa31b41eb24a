/*
 * Serializable integer X/Z bounds; fields missing from input decode as zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WorldHeatmapBounds(
    val minX: Int = 0,
    val minZ: Int = 0,
    val maxX: Int = 0,
    val maxZ: Int = 0,
)
