/*
 * Narrows the market list to one seller by passing the listing's sellerId to the view model's
 * seller filter.
 */
package com.valtaro.android.ui.screens.market

import com.valtaro.android.data.model.MarketListing

internal class ListingsListSellerFilterClick(
    val vm: MarketViewModel,
    val listing: MarketListing
) : () -> Unit {

    override fun invoke() {
        vm.setSellerFilter(listing.sellerId)
    }
}
