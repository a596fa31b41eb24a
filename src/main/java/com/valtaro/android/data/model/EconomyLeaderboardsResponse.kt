/*
 * Holds one economy leaderboard payload: ranked player entries, best-selling and never-bought
 * items, category totals and a day count, each decoded by kotlinx.serialization from same-named
 * fields.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes, with zero, an empty
 * list, null or false; mostActiveBuyer alone may be null.
 */
@Serializable
data class EconomyLeaderboardsResponse(
    val days: Int = 0,
    val topSpenders: List<EconomyLeaderboardEntry> = emptyList(),
    val topEarners: List<EconomyLeaderboardEntry> = emptyList(),
    val bestSellers: List<EconomyBestSeller> = emptyList(),
    val neverBought: List<EconomyNeverBought> = emptyList(),
    val biggestSources: List<EconomyCategoryTotal> = emptyList(),
    val biggestSinks: List<EconomyCategoryTotal> = emptyList(),
    val richest: List<EconomyLeaderboardEntry> = emptyList(),
    val poorest: List<EconomyLeaderboardEntry> = emptyList(),
    val mostActiveBuyer: EconomyLeaderboardEntry? = null,
    val faucetIsPartial: Boolean = false
)
