package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * A prefab name and the two opposite corners of the box to export.
 */
@Serializable
data class PrefabExportRequest(
    val name: String = "",
    val x1: Int = 0,
    val y1: Int = 0,
    val z1: Int = 0,
    val x2: Int = 0,
    val y2: Int = 0,
    val z2: Int = 0,
)
