/*
 * Holds six serializable leaderboard lists of player analytics entries, each defaulting to empty
 * so an absent field still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalyticsBoards(
    val level: List<PlayerAnalyticsBoardEntry> = emptyList(),
    val zombieKills: List<PlayerAnalyticsBoardEntry> = emptyList(),
    val playerKills: List<PlayerAnalyticsBoardEntry> = emptyList(),
    val longestLifeMinutes: List<PlayerAnalyticsBoardEntry> = emptyList(),
    val distanceWalkedKm: List<PlayerAnalyticsBoardEntry> = emptyList(),
    val itemsCrafted: List<PlayerAnalyticsBoardEntry> = emptyList(),
) {
    /**
     * True only when all six lists are empty; one entry on any board makes it false.
     */
    fun allEmpty(): Boolean = listOf(level, zombieKills, playerKills, longestLifeMinutes, distanceWalkedKm, itemsCrafted).all { it.isEmpty() }
}
