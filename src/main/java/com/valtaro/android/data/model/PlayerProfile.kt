/*
 * Holds one player's account, economy, statistics, character and position data as an immutable
 * value that kotlinx.serialization can encode and decode.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that lacks a key still decodes. Missing numbers
 * become 0, flags false, text an empty string and nullable fields null. The exceptions are
 * maxHealth and maxStamina at 100, multiplier at 1.0 and isMale at true. The player's name is read
 * from and written to the key "name", not "playerName".
 */
@Serializable
data class PlayerProfile(
    val platformId: String = "",
    val steamId: String? = null,
    @SerialName("name") val playerName: String = "",
    val isOnline: Boolean = false,
    val isBanned: Boolean = false,
    val isAdmin: Boolean = false,
    val coins: Int = 0,
    val gold: Int = 0,
    val multiplier: Double = 1.0,
    val bloodmoonsSurvived: Int = 0,
    val donorUsed: Boolean = false,
    val starterUsed: Boolean = false,
    val firstSeen: String? = null,
    val lastSeen: String? = null,
    val ip: String? = null,
    val ping: Int = 0,
    val level: Int = 0,
    val gameStage: Int = 0,
    val zombieKills: Int = 0,
    val playerKills: Int = 0,
    val deaths: Int = 0,
    val score: Int = 0,
    val playtimeMinutes: Int = 0,
    val longestLifeMinutes: Int = 0,
    val distanceWalked: Double = 0.0,
    val currentHealth: Int = 0,
    val maxHealth: Int = 100,
    val currentStamina: Int = 0,
    val maxStamina: Int = 100,
    val posX: Int = 0,
    val posY: Int = 0,
    val posZ: Int = 0,
    val archetype: String = "",
    val isMale: Boolean = true,
    val race: String = "",
    val eyeColor: String = "",
    val portraitUrl: String = "",
    val donor: String = "",
    val chatColor: String = "",
    val econRole: String = "",
    val discordId: String? = null,
    val discordUsername: String? = null,
    val entityId: Int = 0,
    val ttpScannedAtUtc: String? = null,
    val rawSkillPoints: Int = 0,
    val totalSkillPoints: Int = 0,
)
