/*
 * Places a SnackbarHost bound to the given SnackbarHostState, so messages shown through that state
 * appear wherever this composable sits.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class ShopSnackbar(
    private val snackbarHostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        SnackbarHost(snackbarHostState)
    }
}
