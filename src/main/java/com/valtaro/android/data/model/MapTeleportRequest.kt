/*
 * Holds a platform id, integer x, y and z coordinates and an optional entity id, serializable with
 * kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapTeleportRequest(
    val platformId: String,
    val entityId: Int? = null,
    val x: Int,
    val y: Int,
    val z: Int
)
