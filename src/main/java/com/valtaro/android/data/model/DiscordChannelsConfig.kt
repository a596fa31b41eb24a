/*
 * Holds Discord channel IDs and status-embed switches as one serializable settings object.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts input with missing keys.
 */
@Serializable
data class DiscordChannelsConfig(
    val chatBridgeChannelId: String = "",
    val adminChannelId: String = "",
    val statusChannelId: String = "",
    val adminChatChannelId: String = "",
    val statusEmbedEnabled: Boolean = false,
    val combineClusterStatus: Boolean = false,
    val antiCheatChannelId: String = "",
)
