/*
 * Holds one server's settings as a single immutable value that kotlinx.serialization can read and
 * write. It covers currency names, reward amounts, cooldowns, announcements, teleport, fight and
 * adventure bounds, and cluster options. Every field has a default, so a partial payload still
 * decodes into a complete object, and changed variants come from the data class's copy function.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Because each property has a default, kotlinx.serialization fills any key missing from the input
 * with that default, and an empty JSON object decodes to exactly these values; the default Json
 * encoder also leaves out properties still equal to their defaults. Many nested settings are kept
 * as raw JSON strings, defaulting to "[]" for lists or "{}" for objects, so nothing here checks
 * them and callers must parse them. EconomyMemberSummary must itself be serializable for
 * economyMembers to compile. Adventure bounds default to a square from -3000 to 3000 on X and Z,
 * with no check that min stays below max.
 */
@Serializable
data class ServerConfig(
    val slug: String = "",
    val name: String = "",
    val description: String = "",
    val coinName: String = "Coins",
    val goldName: String = "Gold",
    val secondaryCurrencyEnabled: Boolean = false,
    val coinsDaily: Int = 500,
    val dailyCooldownHours: Int = 24,
    val gimmeCooldownHours: Int = 6,
    val voteRewardCoins: Int = 50,
    val voteApiKey: String = "",
    val voteUrl: String = "",
    val gimmeRewardsJson: String = "[]",
    val starterKitJson: String = "[]",
    val announcementsText: String = "",
    val announcementsIntervalSeconds: Int = 0,
    val language: String = "en",
    val supportedLanguages: List<String> = emptyList(),
    val discordInviteUrl: String = "",
    val websiteUrl: String = "",
    val voteRewardsJson: String = "[]",
    val adminTagText: String = "Officer",
    val adminTagColor: String = "853DF2",
    val ownerTagText: String = "",
    val publicAddress: String = "",

    // Reset + broadcasts
    val timezone: String = "America/Los_Angeles",
    val restartTimesHHmm: String = "",
    val restartAnnouncementsEnabled: Boolean = false,
    val bloodmoonAnnouncementsEnabled: Boolean = false,
    val bloodmoonBonusCoins: Int = 0,
    val bloodmoonTopBonusEnabled: Boolean = false,
    val bloodmoonTopBonus1st: Int = 0,
    val bloodmoonTopBonus2nd: Int = 0,
    val bloodmoonTopBonus3rd: Int = 0,
    val bloodmoonTopGoldChance: Int = 0,
    val bloodmoonTopGoldAmount: Int = 0,

    // Chat + gates
    val chatPosition: String = "left",
    val disabledCommandNoticeEnabled: Boolean = true,
    val starterPackDisabled: Boolean = false,
    val publicMapEnabled: Boolean = false,
    val playerCountBroadcastEnabled: Boolean = true,
    val playerCountBroadcastIntervalSeconds: Int = 300,

    // Friend teleport
    val friendTeleportEnabled: Boolean = true,
    val friendTeleportRequiresApproval: Boolean = true,
    val friendTeleportCooldownSeconds: Int = 60,
    val friendTeleportApprovalTimeoutSeconds: Int = 60,

    // Discord link
    val discordLinkRewardCoins: Int = 0,

    // Vehicle/drone reapers
    val vehicleReaperEnabled: Boolean = false,
    val ghostReaperEnabled: Boolean = false,
    val vehiclesRemoveOnRestart: Boolean = false,
    val dronesRemoveOnRestart: Boolean = false,

    // Adventure + fight
    val fightCost: Int = 0,
    val fightReward: Int = 0,
    val fightKillsNeeded: Int = 1,
    val fightRadius: Int = 20,
    val fightCooldownSeconds: Int = 3600,
    val fightConfirmTtlSeconds: Int = 30,
    val adventureXMin: Int = -3000,
    val adventureXMax: Int = 3000,
    val adventureZMin: Int = -3000,
    val adventureZMax: Int = 3000,
    val adventureY: Int = 80,
    val beamMeUpCost: Int = 0,
    val beamMeUpLift: Int = 20,

    // Cross-transfer
    val crossTransferEnabled: Boolean = false,
    val crossTransferTargetsJson: String = "[]",

    // Cluster
    val clusterChatEnabled: Boolean = false,
    val economyMasterSlug: String = "",
    val economyMembers: List<EconomyMemberSummary> = emptyList(),
    val antiCheatJson: String = "{}",
    val bloodMoonSpawnerJson: String = "{}",
    val chatModJson: String = "{}",
    val eventMessagesJson: String = "{}",
    val worldProtectionJson: String = "{}",
    val reservedSlotsJson: String = "{}",
    val locTrackJson: String = "{}",
    val bannedItemsJson: String = "{}",
    val prismaCompatEnabled: Boolean = false
)
