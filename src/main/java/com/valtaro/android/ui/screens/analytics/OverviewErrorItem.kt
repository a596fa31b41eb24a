/*
 * Shows an overview refresh failure as an error card carrying the given message, with retry passed
 * to the card as its retry action.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class OverviewErrorItem(
    private val message: String,
    private val retry: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PanelErrorCard(title = "Overview refresh", message = message, onRetry = retry)
    }
}
