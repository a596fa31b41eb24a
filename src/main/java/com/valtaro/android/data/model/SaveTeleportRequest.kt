/*
 * Serializable pairing of a required name with integers x, y and z, each defaulting to 0 when
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SaveTeleportRequest(
    val name: String,
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0
)
