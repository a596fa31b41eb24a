/*
 * Shows category filter chips in a grid item; the selected chip comes from the shared UI state and
 * taps go to the view model.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.valtaro.android.ui.components.FilterChips

internal class CategoryChipsContent(
    private val viewModel: ShopViewModel,
    private val uiState: State<ShopUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
            // A null category in state shows as "All", and picking "All" sends null, so both mean
            // no category filter.
            FilterChips(
                options = SHOP_CATEGORIES,
                selected = uiState.value.selectedCategory ?: "All",
                onSelected = { category ->
                    viewModel.selectCategory(if (category == "All") null else category)
                },
            )
    }
}
