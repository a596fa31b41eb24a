/*
 * Turns a per-item content-type function into an index-based one by looking up the item at that
 * index.
 */
package com.valtaro.android.ui.screens.market

import com.valtaro.android.data.model.MarketListing

class ListingsListContentType(
    val contentType: Function1<MarketListing?, Any?>,
    val items: List<MarketListing?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An index outside items makes get throw.
        return contentType.invoke(items.get(index))
    }
}
