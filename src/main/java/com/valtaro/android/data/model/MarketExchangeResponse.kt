/*
 * The result of a market exchange: ok with a nullable error, plus the gave, gaveCurrency, coins
 * and gold values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketExchangeResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val gave: Int = 0,
    val gaveCurrency: String = "",
    val coins: Int = 0,
    val gold: Int = 0,
)
