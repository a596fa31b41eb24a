/*
 * Serializable request holding a broadcast message and a color that defaults to "FFFFFF".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FunBroadcastRequest(
    val message: String,
    val color: String = "FFFFFF",
)
