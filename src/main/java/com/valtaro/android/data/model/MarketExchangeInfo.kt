/*
 * Serializable market exchange settings; kotlinx decoding fills any missing field from its
 * default, so absent data reads as disabled.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketExchangeInfo(
    val enabled: Boolean = false,
    val coinsPerGold: Int = 100,
    val sellPercent: Int = 80,
    val dailyCapCoins: Int = 0,
)
