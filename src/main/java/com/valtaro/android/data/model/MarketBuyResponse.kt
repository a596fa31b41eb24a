/*
 * Serializable buy result where every field has a default, so keys absent from decoded input
 * become false, zero or null.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketBuyResponse(
    val ok: Boolean = false,

    val quantity: Int = 0,
    val totalPrice: Int = 0,
    val remainingAvailable: Int = 0,
    val message: String? = null,

    val error: String? = null
)
