/*
 * Describes a decoded economy-flow payload; every property has a default, so JSON missing any key
 * still decodes.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * No check ties the lengths of labels, spent and earned to each other or to days.
 */
@Serializable
data class EconomyFlowResponse(
    val days: Int = 0,
    val labels: List<String> = emptyList(),
    val spent: List<Long> = emptyList(),
    val earned: List<Long> = emptyList(),
    val spentStats: EconomySeriesStats = EconomySeriesStats(),
    val earnedStats: EconomySeriesStats = EconomySeriesStats(),
    val faucetIsPartial: Boolean = false,
)
