/*
 * Immutable serializable record of one player's kill, death, score, playtime and distance totals.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from serialized input decode as zero.
 */
@Serializable
data class PlayerStats(
    val zombieKills: Int = 0,
    val playerKills: Int = 0,
    val deaths: Int = 0,
    val score: Int = 0,
    val playtimeMinutes: Int = 0,
    val longestLifeMinutes: Int = 0,
    val distanceWalked: Double = 0.0
)
