/*
 * Forwards each search text change straight to the view model's setSearchQuery.
 */
package com.valtaro.android.ui.screens.shop

internal class SearchQueryHandler(
    private val viewModel: ShopViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setSearchQuery(query)
    }
}
