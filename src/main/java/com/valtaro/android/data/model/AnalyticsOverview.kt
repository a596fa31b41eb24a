/*
 * Carries a serializable snapshot of player counts and seven-day spend and earn totals.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so input fields that are missing decode as zero or false.
 */
@Serializable
data class AnalyticsOverview(
    val onlineNow: Int = 0,
    val joinsToday: Int = 0,
    val active7d: Int = 0,
    val new7d: Int = 0,
    val spent7d: Long = 0,
    val earned7d: Long = 0,
    val net7d: Long = 0,
    val faucetIsPartial: Boolean = false
)
