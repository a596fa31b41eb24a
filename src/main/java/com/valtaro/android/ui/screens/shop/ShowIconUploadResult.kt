/*
 * Shows the icon upload result from the current shop state as a snackbar, if one is set.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showIconUploadResult(
    uiState: State<ShopUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ShopViewModel,
) {
    uiState.value.iconUploadResult?.let { result ->
        snackbarHostState.showSnackbar(result)
        // This runs only after showSnackbar returns, which suspends until the snackbar is
        // dismissed.
        viewModel.clearIconUploadResult()
    }
}
