package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

// ─── Leaderboard models ───

@Serializable
data class LeaderboardOverviewResponse(
    val boards: LeaderboardBoards = LeaderboardBoards(),
)
