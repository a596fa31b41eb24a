/*
 * Serializable leaderboard snapshot of top rows, the caller's rank and value, and a ranked count;
 * absent keys decode to defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardBoard(
    val top: List<LeaderboardRow> = emptyList(),
    val callerRank: Int? = null,
    val callerValue: String? = null,
    val totalRanked: Int = 0
)
