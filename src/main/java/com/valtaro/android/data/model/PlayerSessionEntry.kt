/*
 * Serializable play session record; omitted JSON fields decode to defaults, with leftAtUtc null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerSessionEntry(
    val joinedAtUtc: String = "",
    val leftAtUtc: String? = null,
    val durationMinutes: Int = 0
)
