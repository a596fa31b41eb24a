package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Role shape used by the guild allowlist feature, carrying the role's color
 * alongside its id and name.
 */
@Serializable
data class AllowlistDiscordRole(
    val id: String = "",
    val name: String = "",
    /** Role color */
    val color: Int = 0,
    val priorityGranted: Boolean = false
)
