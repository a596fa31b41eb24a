package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Per-player K/D entry.
 */
@Serializable
data class PlayerAnalyticsKdEntry(
    val platformId: String = "",
    val name: String = "",
    val level: Int = 0,
    val gameStage: Int = 0,
    val zombieKills: Int = 0,
    val playerKills: Int = 0,
    val deaths: Int = 0,
    val kd: Double = 0.0,
    val score: Int = 0,
    val timePlayedMinutes: Double = 0.0
)
