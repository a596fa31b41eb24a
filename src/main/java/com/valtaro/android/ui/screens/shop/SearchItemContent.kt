/*
 * Puts a search bar into a grid item; it shows the query held in the UI state, and each edit goes
 * to the view model's setSearchQuery.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.valtaro.android.ui.components.SearchBar

internal class SearchItemContent(
    private val viewModel: ShopViewModel,
    private val uiState: State<ShopUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
            SearchBar(
                query = uiState.value.searchQuery,
                onQueryChange = viewModel::setSearchQuery,
                placeholder = "Search items...",
            )
    }
}
