/*
 * Serializable request body carrying one horde identifier string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerHordeRequest(
    val hordeId: String
)
