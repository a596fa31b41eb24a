/*
 * One serializable redemption record; any absent key decodes to an empty string or zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PackRedemptionHistoryEntry(
    val platformId: String = "",
    val playerName: String = "",
    val pricePaid: Int = 0,
    val source: String = "",
    val atUtc: String = "",
)
