/*
 * Describes one decoded leaderboard row; every field has a default, so JSON missing any key still
 * decodes, and playerName maps to "name".
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardRow(
    val rank: Int = 0,
    val platformId: String = "",
    @kotlinx.serialization.SerialName("name")
    val playerName: String = "",
    val steamId: String? = null,
    val value: Double = 0.0,
    val display: String = "",
    val isYou: Boolean = false,
)
