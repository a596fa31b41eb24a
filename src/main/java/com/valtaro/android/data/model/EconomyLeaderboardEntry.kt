package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * One row of the economy leaderboards. Every field is optional in the payload and
 * falls back to an empty string or zero when missing.
 */
@Serializable
data class EconomyLeaderboardEntry(
    val platformId: String = "",
    val name: String = "",
    val coins: Long = 0,
    val balance: Long = 0,
    val buys: Int = 0,
)
