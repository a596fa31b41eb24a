/*
 * Serializable tally of sent, queued and failed outcomes, plus a success rate.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates missing keys.
 */
@Serializable
data class ActivityMarketOutcomes(
    val sent: Int = 0,
    val queued: Int = 0,
    val failed: Int = 0,
    val successRate: Double = 0.0,
    val isExact: Boolean = false,
)
