/*
 * Serializable request to buy a listing; quantity defaults to one item when omitted.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketBuyRequest(
    val listingId: Int,
    val quantity: Int = 1
)
