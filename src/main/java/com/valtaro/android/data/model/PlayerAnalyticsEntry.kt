/*
 * Serializable record of one player's analytics: joins, playtime, ping, balances, online status,
 * location and seen times.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is missing.
 */
@Serializable
data class PlayerAnalyticsEntry(
    val platformId: String = "",
    val name: String = "",
    val joins: Int = 0,
    val playtimeMinutes: Long = 0,
    val avgPing: Int? = null,
    val pingSamples: Int = 0,
    val balance: Long = 0,
    val gold: Long = 0,
    val onlineNow: Boolean = false,
    val country: String? = null,
    val countryCode: String? = null,
    val ipMasked: String = "",
    val firstSeenUtc: String? = null,
    val lastSeenUtc: String? = null,
)
