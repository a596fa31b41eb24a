/*
 * Describes one ban record that kotlinx.serialization maps to and from JSON, where three
 * properties use differently named keys.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings, zero or
 * null.
 */
@Serializable
data class Ban(
    val id: Int = 0,
    val platformId: String = "",
    val playerName: String = "",
    val reason: String = "",
    val platform: String = "",
    @SerialName("bannedByDisplayName") val bannedBy: String = "",
    @SerialName("bannedAtUtc") val bannedAt: String = "",
    @SerialName("expiresAtUtc") val expiresAt: String? = null,
    val unbanDate: String? = null,
    val source: String = ""
)
