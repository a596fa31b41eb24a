/*
 * Holds one leaderboard category and its rows for kotlinx serialization; missing JSON fields
 * decode to empty defaults.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardCategoryResponse(
    val category: String = "",
    val count: Int = 0,
    val rows: List<LeaderboardRow> = emptyList(),
)
