package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/** Heatmap cell at position (`x`, `y`) with value `c`. */
@Serializable
data class WorldHeatmapCell(
    val x: Int = 0,
    val y: Int = 0,
    val c: Int = 0,
)
