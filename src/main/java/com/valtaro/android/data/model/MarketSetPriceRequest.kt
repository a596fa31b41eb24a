/*
 * Serializable request body that sends a listing id and its new integer price.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketSetPriceRequest(
    val listingId: Int,
    val price: Int,
)
