/*
 * Carries per-result counts of shop outcomes, a success rate and an exactness flag as one
 * serializable value.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON keys missing from the input decode as zero or false.
 */
@Serializable
data class ActivityShopOutcomes(
    @SerialName("fulfilled") val fulfilled: Int = 0,
    @SerialName("queued") val queued: Int = 0,
    @SerialName("failed") val failed: Int = 0,
    @SerialName("refunded") val refunded: Int = 0,
    @SerialName("successRate") val successRate: Double = 0.0,
    @SerialName("isExact") val isExact: Boolean = false
)
