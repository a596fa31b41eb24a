/*
 * Serializable redemption list with a count; missing keys decode as an empty list and zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PackRedemptionHistoryResponse(
    val redemptions: List<PackRedemptionHistoryEntry> = emptyList(),
    val count: Int = 0,
)
