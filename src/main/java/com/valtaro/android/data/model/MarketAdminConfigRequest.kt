/*
 * Bundles market and currency-exchange settings into one serializable value whose thirteen fields
 * are encoded under their property names.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding with kotlinx.serialization fails when any field is
 * missing.
 */
@Serializable
data class MarketAdminConfigRequest(
    val marketEnabled: Boolean,
    val marketCurrency: String,
    val marketEconFloorPct: Int,
    val marketFloorMin: Int,
    val marketFloorMax: Int,
    val marketFloorBase: Int,
    val marketFloorPerQuality: Int,
    val marketFeePercent: Int,
    val marketScanSeconds: Int,
    val exchangeEnabled: Boolean,
    val exchangeCoinsPerGold: Int,
    val exchangeSellPercent: Int,
    val exchangeDailyCapCoins: Int,
)
