/*
 * Serializable body naming a market listing to delist, with forgetPrice defaulting to true.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketDelistRequest(
    val listingId: Int,
    val forgetPrice: Boolean = true,
)
