package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * One cell of the player join heatmap: the join count for a day-of-week / hour bucket.
 */
@Serializable
data class PlayerJoinHeatCell(
    val dow: Int = 0,
    val hour: Int = 0,
    val count: Int = 0
)
