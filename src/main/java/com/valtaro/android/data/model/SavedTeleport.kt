/*
 * Stores a named integer x, y, z position with its creation-time string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts missing fields.
 */
@Serializable
data class SavedTeleport(
    val name: String = "",
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0,
    val createdAtUtc: String = ""
)
