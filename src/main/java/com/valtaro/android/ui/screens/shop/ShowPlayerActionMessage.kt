/*
 * Displays any pending player action message from the shop state in a snackbar.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showPlayerActionMessage(
    uiState: State<ShopUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ShopViewModel,
) {
    uiState.value.playerActionMessage?.let { message ->
        snackbarHostState.showSnackbar(message)
        // The message is cleared only once the suspending showSnackbar resumes. A null message
        // skips both steps.
        viewModel.clearPlayerActionMessage()
    }
}
