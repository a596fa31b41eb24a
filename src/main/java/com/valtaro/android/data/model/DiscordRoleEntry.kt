/*
 * Serializable role record; any field missing from decoded data falls back to an empty string or
 * zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DiscordRoleEntry(
    val id: String = "",
    val name: String = "",
    val color: Int = 0,
)
