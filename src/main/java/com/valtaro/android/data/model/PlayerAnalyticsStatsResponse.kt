/*
 * Decoded player analytics stats; each field has a default, so keys missing from decoded input
 * become zero, null, empty, or a default board set.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAnalyticsStatsResponse(
    val tracked: Int = 0,
    val lastScanUtc: String? = null,
    val scannedNote: String = "",
    val boards: PlayerAnalyticsBoards = PlayerAnalyticsBoards(),
    val kdTable: List<PlayerAnalyticsKdEntry> = emptyList(),
)
