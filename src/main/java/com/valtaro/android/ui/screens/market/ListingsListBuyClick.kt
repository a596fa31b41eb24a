/*
 * Selects a listing by writing it into the shared nullable state, which ListingsListBuyButton
 * clears after buying.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.MarketListing

internal class ListingsListBuyClick(
    val listing: MarketListing,
    val state: MutableState<MarketListing?>
) : () -> Unit {

    override fun invoke() {
        state.value = listing
    }
}
