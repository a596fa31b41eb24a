/*
 * Serializable request body carrying one chat message; `message` has no default, so decoding fails
 * without it.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerServerChatSendRequest(
    val message: String,
)
