/*
 * Serializable request naming a prefab and the integer x, y, z position to place it at.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PrefabPlaceRequest(
    val name: String,
    val x: Int,
    val y: Int,
    val z: Int,
    val rotation: Int = 0,
    val noSleepers: Boolean = false,
    val addToRWG: Boolean = false,
)
