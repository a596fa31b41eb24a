/*
 * Pairs the current and previous period totals, and a missing period decodes with every total at
 * zero.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EconomyCompareResponse(
    val current: EconomyComparePeriod = EconomyComparePeriod(),
    val previous: EconomyComparePeriod = EconomyComparePeriod(),
)
