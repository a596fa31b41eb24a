package com.valtaro.android.ui.screens.monitor

import androidx.compose.runtime.Composable

// Recomposition entry that re-runs the monitor content with the captured arguments.
private class MonitorScreenContentLambda(
    private val state: MonitorUiState,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val onSelect: (Int) -> Unit,
    private val onAction1: () -> Unit,
    private val onAction2: () -> Unit,
    private val onAction3: () -> Unit,
    private val onAction4: () -> Unit,
    private val onAction5: () -> Unit,
    private val onAction6: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed in captured order; the six action callbacks are positional, so
        // reordering them swaps the handlers MonitorTabs receives.
        MonitorTabs(state, tenantSlug, serverSlug, onSelect, onAction1, onAction2, onAction3, onAction4, onAction5, onAction6)
    }
}
