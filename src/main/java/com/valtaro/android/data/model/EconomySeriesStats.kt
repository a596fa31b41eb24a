/*
 * Serializable summary of a numeric series, with Long bounds and Double averages, each zero when
 * absent.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomySeriesStats(
    val min: Long = 0,
    val max: Long = 0,
    val mean: Double = 0.0,
    val median: Double = 0.0,
    val stddev: Double = 0.0,
)
