/*
 * Holds a player retention report decoded by kotlinx.serialization; because every field has a
 * default, missing keys decode as zero counts, empty lists and churnDays 7.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PlayerRetentionResponse(
    val days: Int = 0,
    val churnDays: Int = 7,
    val newCount: Int = 0,
    val returningCount: Int = 0,
    val churned: List<PlayerChurnEntry> = emptyList(),
    val byNewVsReturning: List<PlayerRetentionPoint> = emptyList(),
    val playtimeDistribution: List<PlayerRetentionBucket> = emptyList(),
    val joinHeatmap: List<PlayerJoinHeatCell> = emptyList()
)
