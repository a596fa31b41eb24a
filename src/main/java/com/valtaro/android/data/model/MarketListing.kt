/*
 * Holds one market listing as a plain serializable value with no behavior.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits any key still succeeds, filling zero,
 * empty string or false.
 */
@Serializable
data class MarketListing(
    val id: Int = 0,
    val itemName: String = "",
    val name: String = "",
    val icon: String = "",
    val tint: String = "",
    val quality: Int = 0,
    val available: Int = 0,
    val magnitude: Int = 0,
    val price: Int = 0,
    val floor: Int = 0,
    val sellerName: String = "",
    val sellerId: String = "",
    val tag: String = "",
    val mine: Boolean = false,
)
