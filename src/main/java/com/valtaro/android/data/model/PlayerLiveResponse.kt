/*
 * Holds one decoded snapshot of a player's live status, game clock, blood moon schedule and server
 * population, as plain immutable values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization fills any absent key with it, so a
 * bare payload reads as offline with zeros and a five-second teleport delay.
 */
@Serializable
data class PlayerLiveResponse(
    val online: Boolean = false,
    val playerName: String = "",
    val health: Int = 0,
    val maxHealth: Int = 0,
    val stamina: Int = 0,
    val maxStamina: Int = 0,
    val gameDay: Int = 0,
    val gameHour: Int = 0,
    val gameMinute: Int = 0,
    val bloodmoonActive: Boolean = false,
    val bloodmoonFrequency: Int = 0,
    val nextBloodmoonInDays: Int = 0,
    val onlineCount: Int = 0,
    val maxPlayers: Int = 0,
    val worldName: String = "",
    val teleportDelaySeconds: Int = 5
)
