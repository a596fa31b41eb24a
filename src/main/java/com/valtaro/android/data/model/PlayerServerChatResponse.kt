/*
 * Serializable chat fetch result in which every field has a default, so any absent JSON key
 * decodes to an empty, zero or false value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerServerChatResponse(
    val messages: List<PlayerServerChatMessage> = emptyList(),
    val latestId: Int = 0,
    val serverName: String = "",
    val playerName: String = "",
    val canSend: Boolean = false,
)
