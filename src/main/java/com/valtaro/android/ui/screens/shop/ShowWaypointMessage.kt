/*
 * Displays the waypoint travel message from the shop state as a snackbar, if one is set.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun showWaypointMessage(
    uiState: State<ShopUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ShopViewModel,
) {
    uiState.value.waypointTravelMessage?.let { message ->
        snackbarHostState.showSnackbar(message)
        // This is reached only once showSnackbar resumes after the snackbar is dismissed.
        viewModel.clearWaypointMessage()
    }
}
