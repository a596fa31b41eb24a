/*
 * Holds the bazaar screen's state as one immutable value: loading and saving flags, an optional
 * error and success message, the market state, listings, purchase history and the selected tab
 * index.
 */
package com.valtaro.android.ui.screens.bazaar

import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.data.model.MarketRecentPurchase
import com.valtaro.android.data.model.MarketState

/**
 * isLoading defaults to true, so a freshly built state reads as loading before any data is
 * applied.
 */
data class BazaarUiState(
    val isLoading: Boolean = true,
    val loadingListings: Boolean = false,
    val loadingHistory: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val marketState: MarketState? = null,
    val listings: List<MarketListing> = emptyList(),
    val history: List<MarketRecentPurchase> = emptyList(),
    val selectedTab: Int = 0,
    val successMessage: String? = null
)
