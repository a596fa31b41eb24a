/*
 * Shows the role message from the current shop state as a snackbar when one is present.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showRoleMessage(
    uiState: State<ShopUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ShopViewModel,
) {
    uiState.value.roleMessage?.let { message ->
        snackbarHostState.showSnackbar(message)
        // Clearing after the suspending showSnackbar keeps the message in state while it is shown.
        viewModel.clearRoleMessage()
    }
}
