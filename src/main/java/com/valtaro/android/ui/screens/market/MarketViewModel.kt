/*
 * Drives the player market screen: it loads market state, the user's own listings, unpriced items
 * and admin settings, and it runs buy, price, delist, exchange and save actions through
 * ApiService. All results go into one MarketUiState in a MutableStateFlow, and each update copies
 * the current value and replaces it. The filter and page setters only change state, so their
 * values are sent only when loadMarket next runs. Actions go through mutate, which sets
 * busyAction, stores a result message and triggers the matching reload on success. friendlyError
 * turns failures into readable text.
 */
package com.valtaro.android.ui.screens.market

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MarketAdminConfigRequest
import com.valtaro.android.data.model.MarketBuyRequest
import com.valtaro.android.data.model.MarketDelistRequest
import com.valtaro.android.data.model.MarketExchangeRequest
import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.data.model.MarketSetPriceRequest
import com.valtaro.android.network.ApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class MarketViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _ui = MutableStateFlow(MarketUiState())
    val ui: StateFlow<MarketUiState> = _ui.asStateFlow()

    fun loadMarket(slug: String) {
        // The filters are read into this snapshot before launching, so a filter changed while the
        // request runs is not sent with it.
        val current = _ui.value
        _ui.value = current.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val state = api.getMarketState(
                    slug = slug,
                    tag = current.tagFilter,
                    q = current.searchQuery.trim().ifBlank { null },
                    seller = current.sellerFilter,
                    quality = current.qualityFilter,
                    page = current.page
                )
                // The disabled check comes before ok, so a disabled market reports that case.
                // Server codes get underscores replaced by spaces, for example "not_open" becomes
                // "not open".
                val availabilityError = when {
                    !state.enabled -> state.error?.replace('_', ' ')
                        ?: "The player market is disabled for this outpost."
                    !state.ok -> state.error?.replace('_', ' ')
                        ?: "The market could not be loaded."
                    else -> null
                }
                // The state is stored even when an availability error is set, so the UI receives
                // both.
                _ui.value = _ui.value.copy(loading = false, state = state, error = availabilityError)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    loading = false,
                    error = e.friendlyError("Failed to load market")
                )
            }
        }
    }

    fun loadMine(slug: String) {
        _ui.value = _ui.value.copy(loading = true, error = null, pendingError = null)
        viewModelScope.launch {
            try {
                // This probe sends only the slug and is used to check availability and sign-in
                // before any listing pages are fetched.
                val probe = api.getMarketState(slug = slug)
                // Here ok is checked before enabled, the opposite order from loadMarket.
                if (!probe.ok) {
                    _ui.value = _ui.value.copy(
                        loading = false,
                        state = probe,
                        error = probe.error?.replace('_', ' ') ?: "The market could not be loaded."
                    )
                    return@launch
                }
                if (!probe.enabled) {
                    _ui.value = _ui.value.copy(
                        loading = false,
                        state = probe,
                        error = "The player market is disabled for this outpost."
                    )
                    return@launch
                }

                val platformId = probe.platformId
                // platformId becomes the seller filter below, so a null or blank id stops the load
                // before paging.
                if (!probe.authenticated || platformId.isNullOrBlank()) {
                    _ui.value = _ui.value.copy(
                        loading = false,
                        state = probe,
                        error = "Steam sign-in is required to manage listings or exchange currency."
                    )
                    return@launch
                }

                // Walk the seller-filtered pages until every own listing is collected or a page comes back empty.
                val mine = mutableListOf<MarketListing>()
                var page = 1
                var marketPage = api.getMarketState(slug = slug, seller = platformId, page = page)
                while (true) {
                    // A single failed page throws to the outer catch, and pages already collected
                    // are discarded.
                    if (!marketPage.ok || !marketPage.enabled) {
                        throw IllegalStateException(
                            marketPage.error?.replace('_', ' ') ?: "Your listings could not be loaded"
                        )
                    }
                    // Only entries flagged mine count toward total. Example: total 45 at 20 per
                    // page gives 20, 20 and 5, and after page 3 mine.size is 45, so the loop
                    // stops. Otherwise it stops at the first empty page.
                    mine += marketPage.listings.filter { it.mine }
                    val retrieved = marketPage.listings.size
                    val total = marketPage.total
                    // The page number advances before the break check, so the next fetch requests
                    // the following page.
                    page += 1
                    if (retrieved == 0 || mine.size >= total) break
                    marketPage = api.getMarketState(slug = slug, seller = platformId, page = page)
                }

                // runCatching keeps a failed pending request from aborting the load, so the
                // collected listings are still shown.
                val pendingResult = runCatching { api.marketPending(slug) }
                val pending = pendingResult.getOrNull()?.pending ?: emptyList()
                // pendingError is taken from the exception through friendlyError, else from a
                // response with ok false, else it stays null.
                val pendingError = pendingResult.exceptionOrNull()?.let {
                    it.friendlyError("Unpriced items could not be loaded")
                } ?: pendingResult.getOrNull()
                    ?.takeIf { !it.ok }
                    ?.let { "Unpriced items could not be loaded" }
                _ui.value = _ui.value.copy(
                    loading = false,
                    state = probe,
                    myListings = mine,
                    pending = pending,
                    pendingError = pendingError
                )
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    loading = false,
                    error = e.friendlyError("Failed to load your market activity")
                )
            }
        }
    }

    fun loadAdminConfig(slug: String) {
        // This shares the loading flag with the other loads but reports its failures in adminError
        // only.
        _ui.value = _ui.value.copy(loading = true, adminError = null)
        viewModelScope.launch {
            try {
                val config = api.getMarketAdminConfig(slug)
                if (!config.ok) {
                    // A response with ok false is turned into an exception, so the catch clears
                    // any earlier adminConfig.
                    throw IllegalStateException("The market settings request was rejected")
                }
                _ui.value = _ui.value.copy(loading = false, adminConfig = config)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    loading = false,
                    adminConfig = null,
                    adminError = e.friendlyError("Market settings are unavailable")
                )
            }
        }
    }

    fun buy(slug: String, listingId: Int, quantity: Int) = mutate(
        actionKey = "buy-$listingId",
        refresh = { loadMarket(slug) }
    ) {
        val response = api.marketBuy(slug, MarketBuyRequest(listingId, quantity))
        if (!response.ok) throw IllegalStateException(response.error ?: "Purchase failed")
        // The server message is preferred. Otherwise the noun is pluralized: quantity 1 gives
        // "item" and 3 gives "items".
        response.message ?: "Purchased ${response.quantity} item${if (response.quantity == 1) "" else "s"} for ${response.totalPrice}."
    }

    fun setPrice(slug: String, listingId: Int, price: Int) = mutate(
        actionKey = "price-$listingId",
        refresh = { loadMine(slug) }
    ) {
        val response = api.marketSetPrice(slug, MarketSetPriceRequest(listingId, price))
        if (!response.ok) throw IllegalStateException(response.error ?: "Price update failed")
        "Listing published at ${response.price}."
    }

    fun delist(slug: String, listingId: Int, forgetPrice: Boolean) = mutate(
        actionKey = "delist-$listingId",
        refresh = { loadMine(slug) }
    ) {
        val response = api.marketDelist(slug, MarketDelistRequest(listingId, forgetPrice))
        if (!response.ok) throw IllegalStateException(response.error ?: "Delist failed")
        if (forgetPrice) "Listing removed and remembered price cleared." else "Listing removed."
    }

    fun exchange(slug: String, direction: String, amount: Int) = mutate(
        actionKey = "exchange",
        refresh = { loadMine(slug) }
    ) {
        val response = api.marketExchange(slug, MarketExchangeRequest(direction, amount))
        if (!response.ok) throw IllegalStateException(response.error ?: "Exchange failed")
        "Received ${response.gave} ${response.gaveCurrency}. New balance: ${response.coins} coins / ${response.gold} gold."
    }

    fun saveAdminConfig(slug: String, config: MarketAdminConfigRequest) {
        mutate(actionKey = "save-config", refresh = { loadAdminConfig(slug) }) {
            val response = api.saveMarketAdminConfig(slug, config)
            if (!response.ok) throw IllegalStateException(response.error ?: "Save failed")
            "Market configuration saved."
        }
    }

    /**
     * busyAction holds one key per action, so the UI can mark the listing being changed.
     * Refresh runs only after success and starts its own coroutine.
     */
    private fun mutate(actionKey: String, refresh: () -> Unit, action: suspend () -> String) {
        // The error and any earlier message are cleared. busyAction holds a single key, so a
        // second action started now replaces the first action's key.
        _ui.value = _ui.value.copy(error = null, actionMessage = null, busyAction = actionKey)
        viewModelScope.launch {
            try {
                val message = action()
                _ui.value = _ui.value.copy(actionMessage = message, busyAction = null)
                // The reload runs after the message is stored. It sets loading itself and launches
                // separately, so its errors land in error or adminError rather than actionMessage.
                refresh()
            } catch (e: Throwable) {
                // A failure is reported in actionMessage. The screen-level error cleared at the
                // start stays empty.
                _ui.value = _ui.value.copy(
                    actionMessage = e.friendlyError("Action failed"),
                    busyAction = null
                )
            }
        }
    }

    fun setTab(tab: Int) {
        // Switching tabs clears a load error that belonged to the previous tab.
        _ui.value = _ui.value.copy(activeTab = tab, error = null)
    }

    fun setSearch(value: String) {
        // Each filter change resets the page to 1, so new results start from the first page.
        _ui.value = _ui.value.copy(searchQuery = value, page = 1)
    }

    fun setTagFilter(value: String?) {
        _ui.value = _ui.value.copy(tagFilter = value, page = 1)
    }

    fun setSellerFilter(value: String?) {
        _ui.value = _ui.value.copy(sellerFilter = value, page = 1)
    }

    fun setQualityFilter(value: Int?) {
        _ui.value = _ui.value.copy(qualityFilter = value, page = 1)
    }

    fun setPage(value: Int) {
        // Page numbers below 1 are clamped, so 0 or -3 becomes 1.
        _ui.value = _ui.value.copy(page = value.coerceAtLeast(1))
    }

    fun clearActionMessage() {
        _ui.value = _ui.value.copy(actionMessage = null)
    }

    private fun Throwable.friendlyError(fallback: String): String {
        if (this is HttpException) {
            // Reading the error body can throw. That case is treated as an empty body, which falls
            // through to the status mapping.
            val body = try {
                response()?.errorBody()?.string().orEmpty()
            } catch (_: Throwable) {
                ""
            }
            // Takes the first string value of a "message" or "error" key in the body. For example,
            // {"error":"out_of_stock"} yields "out of stock".
            val serverMessage = Regex("\"(?:message|error)\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.getOrNull(1)
            if (!serverMessage.isNullOrBlank()) return serverMessage.replace('_', ' ')
            // With no server message, the status code is mapped. For example, 500 with fallback
            // "Action failed" gives "Action failed (HTTP 500)".
            return when (code()) {
                401 -> "Steam sign-in is required."
                403 -> "You do not have permission for this market action."
                404 -> "This market resource no longer exists."
                429 -> "Too many requests. Wait a moment and try again."
                else -> "$fallback (HTTP ${code()})"
            }
        }
        // Errors that are not HTTP errors use their own message when it is not blank, and the
        // fallback otherwise.
        return message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
