/*
 * Holds one market snapshot as a serializable value: status and login fields, the listing, seller
 * and recent-purchase lists, the user's balances, currency names, exchange info and paging values.
 */
package com.valtaro.android.data.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode a payload missing any field;
 * an empty one gives ok true, no error, page 1 and pageSize 30.
 */
@Serializable
data class MarketState(
    val ok: Boolean = true,
    val enabled: Boolean = true,
    val error: String? = null,
    val authenticated: Boolean = false,
    val loginUrl: String? = null,
    val serverName: String = "",
    val currency: String = "coins",
    val currencyName: String = "Coins",
    val listings: List<MarketListing> = emptyList(),
    val sellers: List<MarketSeller> = emptyList(),
    val recent: List<MarketRecentPurchase> = emptyList(),
    val coins: Int = 0,
    val gold: Int = 0,
    val sellerEarned: Int = 0,
    val pendingCount: Int = 0,
    val platformId: String? = null,
    val coinName: String = "Coins",
    val goldName: String = "Gold",
    val secondaryCurrencyEnabled: Boolean = false,
    val exchange: MarketExchangeInfo = MarketExchangeInfo(),
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 30
)
