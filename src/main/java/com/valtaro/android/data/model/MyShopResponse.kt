/*
 * Holds one decoded server reply about the player's shop account: sign-in state, identity, both
 * currency balances with their display names, feature switches and voting details. Every property
 * has a default, so a reply that omits any key still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys name, coins, gold and donor fill playerName, balance, goldBalance and donorTier. A
 * reply without authenticated counts as signed in, and one without voteCooldownHours gets 24.
 */
@Serializable
data class MyShopResponse(
    val authenticated: Boolean = true,
    val loginUrl: String = "",
    val serverName: String = "",
    val serverSlug: String = "",
    val platformId: String = "",
    val steamId: String = "",
    @SerialName("name") val playerName: String = "",
    val avatarUrl: String? = null,
    val isOnline: Boolean = false,
    @SerialName("coins") val balance: Int = 0,
    @SerialName("gold") val goldBalance: Int = 0,
    val coinName: String = "Coins",
    val goldName: String = "Gold",
    val secondaryCurrencyEnabled: Boolean = false,
    @SerialName("donor") val donorTier: String = "",
    val role: String = "",
    val econRole: String = "",
    val chatColor: String = "",
    val discordLinked: String? = null,
    val canViewAnalytics: Boolean = false,
    val rolesEnabled: Boolean = false,
    val teleportsEnabled: Boolean = false,
    val bazaarEnabled: Boolean = false,
    val voteUrl: String = "",
    val voteRewardCoins: Int = 0,
    val lastVoteUtc: String? = null,
    val voteCooldownHours: Int = 24,
    val voteRewardItems: List<VoteRewardItem> = emptyList(),
)
