/*
 * Holds one player's leaderboard record for kotlinx serialization; missing fields default to
 * empty, zero or false.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntry(
    val platformId: String = "",
    val playerName: String = "",
    val coins: Int = 0,
    val online: Boolean = false,
)
