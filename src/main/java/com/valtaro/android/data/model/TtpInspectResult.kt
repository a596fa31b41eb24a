package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Full result of inspecting a save: life stats, skills, belt/bag/equipment,
 * craft queue, quests, waypoints, challenges, owned entities and recipes.
 *
 * Every field has a default, so a failed or not-found read still yields a
 * safe, fully-defaulted value.
 */
@Serializable
data class TtpInspectResult(
    val found: Boolean = false,
    val error: String = "",

    val stem: String = "",
    val playerName: String = "",
    val fileVersion: Int = 0,
    val fileSizeBytes: Long = 0,
    val lastWriteUtc: String = "",
    val isModdedSave: Boolean = false,

    val isDead: Boolean = false,

    val entityId: Int = 0,
    val entityClass: Int = 0,

    val position: TtpVector3 = TtpVector3(),
    val rotation: TtpVector3 = TtpVector3(),
    val homePosition: TtpVector3 = TtpVector3(),
    val lastSpawnPosition: TtpVector3 = TtpVector3(),

    val health: Float = 0f,
    val maxHealth: Float = 0f,
    val stamina: Float = 0f,
    val maxStamina: Float = 0f,
    val food: Float = 0f,
    val maxFood: Float = 0f,
    val water: Float = 0f,
    val maxWater: Float = 0f,

    val currentLifeMinutes: Long = 0,
    val longestLifeMinutes: Long = 0,
    val totalTimePlayedMinutes: Long = 0,
    val playerKills: Int = 0,
    val zombieKills: Int = 0,
    val deaths: Int = 0,
    val score: Int = 0,
    val totalItemsCrafted: Long = 0,
    val distanceWalked: Double = 0.0,

    val level: Int = 0,
    val xpToNextLevel: Int = 0,
    val skillPoints: Int = 0,
    val xpDeficit: Int = 0,
    val progressionParseError: String = "",
    val progression: List<TtpProgressionEntry> = emptyList(),

    val beltItems: List<TtpItemSlot> = emptyList(),
    val bagItems: List<TtpItemSlot> = emptyList(),
    val equipmentItems: List<TtpItemSlot> = emptyList(),
    val dragAndDropItem: TtpItemSlot? = null,
    val craftQueue: List<TtpCraftQueueItem> = emptyList(),

    val quests: List<TtpQuest> = emptyList(),
    val waypoints: List<TtpWaypoint> = emptyList(),
    val ownedEntities: List<TtpOwnedEntity> = emptyList(),
    val challenges: List<TtpChallenge> = emptyList(),

    val unlockedRecipes: List<String> = emptyList(),
    val favoriteRecipes: List<String> = emptyList(),
    val favoriteShapes: List<String> = emptyList(),
)
