/*
 * Carries activity outcomes over a number of days, split into shop, market, command and
 * per-command trend parts.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks any key still decodes.
 */
@Serializable
data class ActivityOutcomesResponse(
    val days: Int = 0,
    val shop: ActivityShopOutcomes = ActivityShopOutcomes(),
    val market: ActivityMarketOutcomes = ActivityMarketOutcomes(),
    val commandDetails: ActivityCommandOutcomes = ActivityCommandOutcomes(),
    val perCommand: List<ActivityCommandTrend> = emptyList(),
    val faucetIsPartial: Boolean = false,
)
