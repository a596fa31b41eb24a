/*
 * Holds the market screen's state as one immutable value: listings, pending items, admin config,
 * separate error slots for each area, and the search, filter, tab and page selections.
 */
package com.valtaro.android.ui.screens.market

import com.valtaro.android.data.model.MarketAdminConfig
import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.data.model.MarketPendingListing
import com.valtaro.android.data.model.MarketState

/**
 * The defaults describe page one of the first tab, with no filters, errors or busy action.
 */
data class MarketUiState(
    val loading: Boolean = false,
    val state: MarketState? = null,
    val myListings: List<MarketListing> = emptyList(),
    val pending: List<MarketPendingListing> = emptyList(),
    val adminConfig: MarketAdminConfig? = null,
    val error: String? = null,
    val pendingError: String? = null,
    val adminError: String? = null,
    val actionMessage: String? = null,
    val busyAction: String? = null,
    val activeTab: Int = 0,
    val searchQuery: String = "",
    val tagFilter: String? = null,
    val sellerFilter: String? = null,
    val qualityFilter: Int? = null,
    val page: Int = 1,
)
