/*
 * Renders the confirm button for buying a listing; clicking it submits a purchase through the view
 * model and then clears the shared selected-listing state.
 */
package com.valtaro.android.ui.screens.market

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.valtaro.android.data.model.MarketListing

internal class ListingsListBuyButton(
    val vm: MarketViewModel,
    val slug: String,
    val listing: MarketListing,
    val quantity: MutableIntState,
    val state: MutableState<MarketListing?>
) {

    @Composable
    fun Content() {
        // Quantity is read when the click happens, so the latest value set by the user is sent,
        // and the selection is cleared only after buy is called.
        Button(onClick = {
            vm.buy(slug, listing.id, quantity.intValue)
            state.value = null
        }) {
            Text("Buy")
        }
    }
}
