/*
 * Holds a player's public profile decoded with kotlinx.serialization; every field has a default,
 * so JSON missing any key still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "name" fills playerName; absent counters become 0 and absent flags false.
 */
@Serializable
data class PlayerPublicProfile(
    val platformId: String = "",
    @SerialName("name") val playerName: String = "",
    val avatarUrl: String? = null,
    val steamId: String? = null,
    val firstSeenUtc: String? = null,
    val lastSeenUtc: String? = null,
    val onlineNow: Boolean = false,
    val role: PlayerPublicRole? = null,
    val stats: PlayerPublicStats? = null,
    val bloodmoonsSurvived: Int = 0,
    val streakDays: Int = 0,
    val canMail: Boolean = false
)
