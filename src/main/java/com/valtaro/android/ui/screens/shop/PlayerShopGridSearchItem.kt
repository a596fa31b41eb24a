/*
 * Grid cell holding the shop search bar; the query shown comes from the UI state, and edits go out
 * through onQueryChange.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.components.SearchBar

internal class PlayerShopGridSearchItem(
    private val uiState: ShopUiState,
    private val onQueryChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        SearchBar(
            query = uiState.searchQuery,
            onQueryChange = onQueryChange,
            placeholder = "Search shop...",
        )
    }
}
