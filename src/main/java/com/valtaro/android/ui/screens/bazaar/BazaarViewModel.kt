/*
 * Holds the bazaar screen's state in one immutable BazaarUiState, published through a StateFlow,
 * and updates it from market API responses. Each public action launches a coroutine on
 * viewModelScope, calls ApiService, and replaces the state with a copy that changes only the
 * fields that action sets. The three load methods all call the same market state endpoint but each
 * writes a different set of fields. Buy, delist and price changes reload the whole market on
 * success. Error and success messages stay in the state until the screen calls clearError or
 * clearSuccessMessage.
 */
package com.valtaro.android.ui.screens.bazaar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MarketBuyRequest
import com.valtaro.android.data.model.MarketDelistRequest
import com.valtaro.android.data.model.MarketSetPriceRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BazaarViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; the screen sees the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(BazaarUiState())
    val uiState: StateFlow<BazaarUiState> = _uiState.asStateFlow()

    fun loadMarketState(serverSlug: String) {
        viewModelScope.launch {
            // The previous error is cleared up front, while existing listings and history stay
            // visible during the fetch.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val response = api.getMarketState(serverSlug)
                // A response counts as usable only when the market is enabled and the call
                // succeeded.
                if (response.enabled && response.ok) {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        marketState = response,
                        listings = response.listings,
                        history = response.recent
                    )
                } else {
                    // A disabled market always gets the fixed message; otherwise the server error
                    // code has underscores turned into spaces, so "not_found" shows as "not
                    // found". The response is still stored so the screen can read its enabled
                    // flag.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = if (response.enabled) response.error?.replace('_', ' ') ?: "Failed to load market" else "The player bazaar is not enabled on this server",
                        marketState = response,
                        listings = emptyList(),
                        history = emptyList()
                    )
                }
            } catch (e: Exception) {
                // On an exception, the earlier marketState, listings and history are kept; only
                // the loading flag and error change.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load market"
                )
            }
        }
    }

    /**
     * Uses loadingListings rather than isLoading, and replaces only listings, optionally filtered
     * by seller.
     */
    fun loadListings(serverSlug: String, seller: String? = null) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingListings = true)
            try {
                val response = api.getMarketState(serverSlug, seller = seller)
                if (response.enabled && response.ok) {
                    _uiState.value = _uiState.value.copy(
                        loadingListings = false,
                        listings = response.listings,
                        error = null
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        loadingListings = false,
                        error = response.error?.replace('_', ' ') ?: "Listings are unavailable"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    loadingListings = false,
                    error = e.message ?: "Listings could not be refreshed"
                )
            }
        }
    }

    /**
     * Fetches the full market state but keeps only its recent sales as history.
     */
    fun loadHistory(serverSlug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(loadingHistory = true)
            try {
                val response = api.getMarketState(serverSlug)
                if (response.enabled && response.ok) {
                    _uiState.value = _uiState.value.copy(
                        loadingHistory = false,
                        history = response.recent,
                        error = null
                    )
                } else {
                    _uiState.value = _uiState.value.copy(
                        loadingHistory = false,
                        error = response.error?.replace('_', ' ') ?: "Recent sales are unavailable"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    loadingHistory = false,
                    error = e.message ?: "Recent sales could not be refreshed"
                )
            }
        }
    }

    /**
     * Sets no loading flag, so the screen gets no in-progress signal for a purchase.
     */
    fun buyListing(serverSlug: String, listingId: Int, quantity: Int = 1) {
        viewModelScope.launch {
            try {
                val response = api.marketBuy(serverSlug, MarketBuyRequest(listingId, quantity))
                if (response.ok) {
                    // loadMarketState launches its own coroutine and returns at once, so the
                    // success message is written before the reload finishes. The reload never
                    // touches successMessage, so the message survives it.
                    loadMarketState(serverSlug)
                    _uiState.value = _uiState.value.copy(
                        successMessage = response.message ?: "Purchase queued for delivery"
                    )
                } else {
                    // Unlike the load methods, the server's error text is shown as sent, without
                    // the underscore replacement.
                    _uiState.value = _uiState.value.copy(
                        error = response.error ?: "Purchase failed"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Purchase failed"
                )
            }
        }
    }

    fun cancelListing(serverSlug: String, listingId: Int) {
        viewModelScope.launch {
            try {
                val response = api.marketDelist(serverSlug, MarketDelistRequest(listingId))
                if (response.ok) {
                    _uiState.value = _uiState.value.copy(successMessage = "Listing cancelled")
                    loadMarketState(serverSlug)
                } else {
                    // Throwing sends a rejection through the same catch block as network failures,
                    // so one place sets the error.
                    throw IllegalStateException(response.error ?: "The server rejected this delist request")
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.message ?: "Failed to cancel listing"
                )
            }
        }
    }

    fun setPrice(serverSlug: String, listingId: Int, priceCoins: Int, priceGold: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(saving = true)
            try {
                // Use coins if set, otherwise gold
                val price = if (priceCoins > 0) priceCoins else priceGold
                val response = api.marketSetPrice(serverSlug, MarketSetPriceRequest(listingId, price))
                if (response.ok) {
                    _uiState.value = _uiState.value.copy(
                        saving = false,
                        successMessage = "Price updated!"
                    )
                    // saving is reset before the reload starts, so the save indicator does not
                    // wait on the refresh.
                    loadMarketState(serverSlug)
                } else {
                    throw IllegalStateException(response.error ?: "The server rejected this price")
                }
            } catch (e: Exception) {
                // saving is also cleared here, so the flag resets on both the rejected and the
                // failed path.
                _uiState.value = _uiState.value.copy(
                    saving = false,
                    error = e.message ?: "Failed to set price"
                )
            }
        }
    }

    /**
     * The tab index is stored as given, without a range check.
     */
    fun selectTab(tab: Int) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    fun clearSuccessMessage() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }

    /**
     * Delegates to loadMarketState, which already replaces listings and history together.
     */
    fun refreshAll(serverSlug: String) {
        loadMarketState(serverSlug)
    }
}
