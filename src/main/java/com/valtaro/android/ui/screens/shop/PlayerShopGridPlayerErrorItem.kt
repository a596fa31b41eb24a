/*
 * Grid cell that shows the state's playerError as an inline message styled as an error.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class PlayerShopGridPlayerErrorItem(private val uiState: ShopUiState) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        InlineShopMessage(uiState.playerError, error = true)
    }
}
