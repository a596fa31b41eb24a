/*
 * Holds ten leaderboard categories in one serializable object, one LeaderboardBoard per field,
 * each defaulting to a default-constructed board so decoding still yields a full object when keys
 * are absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the property names as keys, so renaming a field changes the
 * expected format.
 */
@Serializable
data class LeaderboardBoards(
    val zombieKills: LeaderboardBoard = LeaderboardBoard(),
    val bloodmoonsSurvived: LeaderboardBoard = LeaderboardBoard(),
    val playtime: LeaderboardBoard = LeaderboardBoard(),
    val level: LeaderboardBoard = LeaderboardBoard(),
    val gameStage: LeaderboardBoard = LeaderboardBoard(),
    val streakDays: LeaderboardBoard = LeaderboardBoard(),
    val distanceWalked: LeaderboardBoard = LeaderboardBoard(),
    val itemsCrafted: LeaderboardBoard = LeaderboardBoard(),
    val longestLife: LeaderboardBoard = LeaderboardBoard(),
    val deaths: LeaderboardBoard = LeaderboardBoard()
)
