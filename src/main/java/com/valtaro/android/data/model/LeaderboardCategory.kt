/*
 * Serializable leaderboard category with key, label, unit and ranked count; absent keys decode to
 * empty strings or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardCategory(
    val key: String = "",
    val label: String = "",
    val unit: String = "",
    val totalRanked: Int = 0
)
