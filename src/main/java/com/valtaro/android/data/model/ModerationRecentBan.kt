/*
 * Holds one recent ban record; every field has a default, so decoding succeeds when keys are
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * An absent expiry or bannedBy decodes as null, and an absent active flag decodes as false.
 */
@Serializable
data class ModerationRecentBan(
    val platformId: String = "",
    val playerName: String = "",
    val reason: String = "",
    val bannedAtUtc: String = "",
    val expiresAtUtc: String? = null,
    val bannedBy: String? = null,
    val active: Boolean = false
)
