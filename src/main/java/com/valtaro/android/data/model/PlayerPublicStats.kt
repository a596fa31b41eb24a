package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Statistiques publiques du joueur.
 */
@Serializable
data class PlayerPublicStats(
    val level: Int = 0,
    val gameStage: Int = 0,
    val playtimeMinutes: Int = 0,
    val zombieKills: Int = 0,
    val deaths: Int = 0,
    val longestLifeMinutes: Int = 0,
    val distanceWalked: Double = 0.0,
    val itemsCrafted: Int = 0,
    val archetype: String = "",
    val isMale: Boolean = true
)
