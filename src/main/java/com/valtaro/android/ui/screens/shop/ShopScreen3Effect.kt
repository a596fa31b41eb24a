/*
 * Shows any pending admin message as a snackbar and suspends until it closes, then clears the
 * message in the view model. If there is no message, it does nothing.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun shopScreen3Effect(
    uiState: State<ShopUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ShopViewModel,
) {
    uiState.value.adminActionMessage?.let { msg ->
        snackbarHostState.showSnackbar(msg)
        viewModel.clearAdminMessage()
    }
}
