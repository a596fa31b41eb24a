/*
 * Holds a day count, three lists of economy slices, and a partial-data flag decoded by
 * kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing a key still decodes.
 */
@Serializable
data class EconomyPiesResponse(
    val days: Int = 0,
    val byPlayer: List<EconomyPieSlice> = emptyList(),
    val bySource: List<EconomyPieSlice> = emptyList(),
    val byDirection: List<EconomyPieSlice> = emptyList(),
    val faucetIsPartial: Boolean = false
)
