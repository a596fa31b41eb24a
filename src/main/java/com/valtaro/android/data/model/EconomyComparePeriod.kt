/*
 * Holds one period's serializable totals, and any field missing from the JSON decodes as zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyComparePeriod(
    val spend: Long = 0,
    val earn: Long = 0,
    val activeBuyers: Int = 0,
    val buys: Int = 0,
)
