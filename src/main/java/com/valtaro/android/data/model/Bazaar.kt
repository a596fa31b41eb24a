/*
 * Holds one player's shop record as decoded by kotlinx.serialization: its owner, sale settings,
 * listing counts and nested listings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to it; SerialName maps keys such as
 * ownerSteamId onto differently named properties.
 */
@Serializable
data class Bazaar(
    @SerialName("ownerSteamId") val steamId: String = "",
    @SerialName("ownerName") val playerName: String = "",
    @SerialName("name") val shopName: String = "",
    val description: String = "",
    val acceptsCoins: Boolean = true,
    val acceptsGold: Boolean = false,
    @SerialName("active") val isOpen: Boolean = true,
    val hasBanner: Boolean = false,
    @SerialName("updatedAtUtc") val updatedAt: String = "",
    val activeListings: Int = 0,
    val soldListings: Int = 0,
    val bannerUrl: String? = null,
    val listings: List<BazaarListing> = emptyList()
)
