package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Payload for sending a chat message. Only `message` is required; the
 * sender name and color fall back to defaults.
 */
@Serializable
data class ChatSayRequest(
    val message: String,
    val senderName: String = "Server",
    val color: String = "FFFFFF"
)
