/*
 * Holds one bazaar listing as a serializable record, where several JSON keys map to differently
 * named properties.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so a missing JSON key decodes to zero, empty text, null, "active"
 * status or "coins" currency rather than failing.
 */
@Serializable
data class BazaarListing(
    val id: Int = 0,
    @SerialName("sellerPlatformId") val steamId: String = "",
    val sellerName: String = "",
    val itemName: String = "",
    val quantity: Int = 0,
    val quality: Int = 0,
    @SerialName("askPrice") val price: Int = 0,
    val priceCoins: Int = 0,
    val priceGold: Int = 0,
    val status: String = "active",
    val buyerName: String = "",
    val soldCurrency: String = "coins",
    @SerialName("listedAtUtc") val createdAt: String = "",
    val expiresAtUtc: String? = null,
    val soldOrCancelledAtUtc: String? = null,
)
