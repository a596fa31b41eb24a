/*
 * One vehicle with its id, its name and its x, y and z position.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VehicleEntry(
    val id: Int = 0,
    val name: String = "",
    val x: Double = 0.0,
    val y: Double = 0.0,
    val z: Double = 0.0,
)
