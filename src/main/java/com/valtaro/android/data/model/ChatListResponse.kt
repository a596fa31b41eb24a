package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON response: { "lines": [...] }
 */
@Serializable
data class ChatListResponse(
    @SerialName("lines")
    val messages: List<ChatMessage> = emptyList(),
)
