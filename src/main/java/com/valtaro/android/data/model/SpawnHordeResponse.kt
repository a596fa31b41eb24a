/*
 * Decoded horde spawn result; every field has a default, so absent JSON keys decode as false, zero
 * or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SpawnHordeResponse(
    val ok: Boolean = false,
    val spawned: Int = 0,
    val breakdown: Map<String, Int>? = null,
    val error: String? = null,
)
