/*
 * Turns a per-item key function into an index-based one, reading the item at that index.
 */
package com.valtaro.android.ui.screens.market

import com.valtaro.android.data.model.MarketListing

class ListingsListKey(
    val key: Function1<MarketListing?, Any>,
    val items: List<MarketListing?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
