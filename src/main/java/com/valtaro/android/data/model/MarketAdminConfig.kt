package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Admin-editable market settings.
 */
@Serializable
data class MarketAdminConfig(
    val ok: Boolean = true,
    val marketEnabled: Boolean = true,
    val marketCurrency: String = "coins",
    // Economy floor
    val marketEconFloorPct: Int = 100,
    val marketFloorMin: Int = 1,
    val marketFloorMax: Int = 0,
    val marketFloorBase: Int = 1,
    val marketFloorPerQuality: Int = 0,
    val marketFeePercent: Int = 0,
    val marketScanSeconds: Int = 60,
    // Exchange (gold <-> coins)
    val exchangeEnabled: Boolean = false,
    val exchangeCoinsPerGold: Int = 100,
    val exchangeSellPercent: Int = 80,
    val exchangeDailyCapCoins: Int = 0,
    // Optional secondary currency and the currency display names.
    val secondaryCurrencyEnabled: Boolean = false,
    val coinName: String = "Coins",
    val goldName: String = "Gold",
    // Counts of active crates and listings.
    val activeCrates: Int = 0,
    val activeListings: Int = 0,
)
