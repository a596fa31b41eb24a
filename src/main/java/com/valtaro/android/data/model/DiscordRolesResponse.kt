/*
 * Serializable wrapper for a list of role entries, which defaults to empty, plus an optional error
 * string.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DiscordRolesResponse(
    val roles: List<DiscordRoleEntry> = emptyList(),
    val error: String? = null,
)
