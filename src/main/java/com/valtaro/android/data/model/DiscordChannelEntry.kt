/*
 * Serializable channel id and name pair; either field missing from input decodes as an empty
 * string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DiscordChannelEntry(
    val id: String = "",
    val name: String = ""
)
