/*
 * Carries a wealth-distribution summary with share figures, a Gini value, Lorenz points, brackets
 * and holders, decoded via kotlinx.serialization.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode as zero, false or an empty
 * list.
 */
@Serializable
data class EconomyWealthResponse(
    val walletCount: Int = 0,
    val totalCoins: Long = 0L,
    val top10Share: Double = 0.0,
    val bottom90Share: Double = 0.0,
    val gini: Double = 0.0,
    val lorenz: List<EconomyLorenzPoint> = emptyList(),
    val brackets: List<EconomyWealthBucket> = emptyList(),
    val holders: List<EconomyWealthHolder> = emptyList(),
    val isExact: Boolean = false
)
