/*
 * Holds one player's analytics record as an immutable serializable value, grouping identity,
 * location, wallet and spending totals, favorite items, session and ping statistics, and recent
 * activity.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so any key missing from the input decodes to its
 * default. For example, an empty object gives name "", days 30 and earnedIsPartial true.
 */
@Serializable
data class PlayerAnalyticsDetail(
    val platformId: String = "",
    val name: String = "",
    val avatarUrl: String? = null,
    val steamProfileUrl: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val ipMasked: String = "",
    val isp: String? = null,
    val wallet: PlayerAnalyticsWallet = PlayerAnalyticsWallet(),
    val wealthRank: Int = 0,
    val walletCount: Int = 0,
    val totalSpent: Long = 0,
    val totalEarned: Long = 0,
    val earnedIsPartial: Boolean = true,
    val favoriteItems: List<PlayerAnalyticsFavoriteItem> = emptyList(),
    val joins: Int = 0,
    val playtimeMinutes: Long = 0,
    val longestSessionMin: Int = 0,
    val firstSeenUtc: String? = null,
    val lastSeenUtc: String? = null,
    val onlineNow: Boolean = false,
    val avgPing: Int? = null,
    val pingSamples: Int = 0,
    val pingSource: String = "",
    val pingSparkline: List<PlayerPingEntry> = emptyList(),
    val recentActivity: List<PlayerAnalyticsActivity> = emptyList(),
    val days: Int = 30,
    val lifetimePlaytimeMinutes: Long = 0,
    val maxPing: Int? = null,
    val totalSpentLifetimeCents: Long = 0,
    val sessions: Int = 0,
)
