/*
 * Holds Discord bot settings as a kotlinx-serializable request model, in which only the enabled
 * flag must be supplied.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property except enabled defaults to null, so a caller can leave any of them unset.
 */
@Serializable
data class DiscordConfigRequest(
    val botToken: String? = null,
    val guildId: String? = null,
    val chatBridgeChannelId: String? = null,
    val adminRoleId: String? = null,
    val enabled: Boolean,
    val adminChannelId: String? = null,
    val statusChannelId: String? = null,
    val adminChatChannelId: String? = null,
    val language: String? = null
)
