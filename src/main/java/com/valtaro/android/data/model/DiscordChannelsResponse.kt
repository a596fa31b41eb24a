/*
 * Wraps a list of Discord channel entries with an optional hint.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * An absent channels key decodes as an empty list.
 */
@Serializable
data class DiscordChannelsResponse(
    val channels: List<DiscordChannelEntry> = emptyList(),
    val hint: String? = null,
)
