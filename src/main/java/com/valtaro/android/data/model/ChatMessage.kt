package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ingame chat message event.
 */
@Serializable
data class ChatMessage(
    val platformId: String = "",
    @SerialName("senderName")
    val playerName: String = "",
    val message: String = "",
    @SerialName("ts")
    val atUtc: String = "",
    val channel: String = ""
)
