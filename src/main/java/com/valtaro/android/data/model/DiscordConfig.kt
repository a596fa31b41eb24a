/*
 * Holds Discord integration settings as an immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field: missing flags
 * become false, missing IDs and the invite URL become null, the language list becomes empty, and
 * language becomes "en".
 */
@Serializable
data class DiscordConfig(
    val configured: Boolean = false,
    val guildId: String? = null,
    val chatBridgeChannelId: String? = null,
    val adminChannelId: String? = null,
    val statusChannelId: String? = null,
    val adminChatChannelId: String? = null,
    val adminRoleId: String? = null,
    val enabled: Boolean = false,
    val language: String = "en",
    val supportedLanguages: List<String> = emptyList(),
    val hasOwnToken: Boolean = false,
    val sharedBotMode: Boolean = false,
    val isSelfHost: Boolean = false,
    val sharedBotInviteUrl: String? = null,
    val guildBound: Boolean = false
)
