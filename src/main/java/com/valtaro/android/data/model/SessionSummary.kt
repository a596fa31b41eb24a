/*
 * Holds a serializable summary of sessions: counts, duration statistics, a histogram and hourly
 * averages.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a field yields zero, false, null or
 * empty rather than failing.
 */
@Serializable
data class SessionSummary(
    val days: Int = 0,
    val totalSessions: Int = 0,
    val uniquePlayers: Int = 0,
    val openNow: Int = 0,
    val capped: Boolean = false,
    val avgMinutes: Double = 0.0,
    val medianMinutes: Double = 0.0,
    val longestMinutes: Long = 0,
    val longestBy: SessionLongestPlayer? = null,
    val histogram: List<SessionHistogramBucket> = emptyList(),
    val avgByHour: List<SessionHourlyAverage> = emptyList(),
)
