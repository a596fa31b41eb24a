/*
 * Renders one market listing row of a lazy list by index, building its buy and seller-filter
 * handlers and passing them to MarketListingCard with the slug and currency name.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.data.model.MarketState

class ListingsListItem(
    val items: List<MarketListing>,
    val slug: String,
    val marketState: MarketState,
    val vm: MarketViewModel,
    val state: MutableState<MarketListing?>
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must be within items, or this lookup throws.
        val listing: MarketListing = items[index]
        val currencyName = marketState.currencyName
        // Keyed on listing, so the handler object is kept across recompositions and rebuilt only
        // when the row shows a different listing.
        val onBuy = remember(listing) { ListingsListBuyClick(listing, state) }
        // Rebuilt when either the view model or the listing changes.
        val onSellerClick = remember(vm, listing) { ListingsListSellerFilterClick(vm, listing) }
        MarketListingCard(listing, slug, currencyName, onBuy, onSellerClick)
    }
}
