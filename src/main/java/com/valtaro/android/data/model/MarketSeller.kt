/*
 * Holds one market seller's profile and sales statistics as a serializable value record, with
 * listing counts, lifetime totals and raw timestamp strings.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is absent; the timestamps stay
 * unparsed strings.
 */
@Serializable
data class MarketSeller(
    val sellerId: String = "",
    val sellerName: String = "",
    val avatarUrl: String? = null,
    val steamProfileUrl: String? = null,
    val count: Int = 0,
    val activeListings: Int = 0,
    val unitsAvailable: Int = 0,
    val lifetimeSales: Int = 0,
    val lifetimeUnitsSold: Int = 0,
    val lifetimeEarned: Int = 0,
    val lifetimeGross: Int = 0,
    val firstSaleUtc: String? = null,
    val lastSaleUtc: String? = null,
    val bazaarSinceUtc: String? = null,
)
