/*
 * Serializable record describing one sent chat message, its sender and whether it reached the game
 * or Discord.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding does not fail when a field is absent; platformId alone
 * may be null.
 */
@Serializable
data class PlayerServerChatSendResponse(
    val ok: Boolean = false,
    val id: Int = 0,
    val whenUtc: String = "",
    val senderName: String = "",
    val senderMarkup: String = "",
    val nameColor: String = "F3E7D0",
    val platformId: String? = null,
    val source: String = "player",
    val channel: String = "global",
    val message: String = "",
    val isYou: Boolean = true,
    val deliveredToGame: Boolean = false,
    val deliveredToDiscord: Boolean = false,
)
