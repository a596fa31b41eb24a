/*
 * Describes a world heatmap payload for kotlinx.serialization, where each default applies when its
 * key is missing from the input.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * By default world is null and cells is empty, so callers must handle a heatmap with no bounds.
 */
@Serializable
data class WorldHeatmapResponse(
    val days: Int = 0,
    val retentionDays: Int = 14,
    val grid: Int = 128,
    val mapAvailable: Boolean = false,
    val world: WorldHeatmapBounds? = null,
    val cells: List<WorldHeatmapCell> = emptyList(),
    val samples: Int = 0,
    val players: Int = 0,
    val capped: Boolean = false,
    val note: String? = null,
)
