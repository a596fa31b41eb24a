/*
 * Shows the secondary KPI strip as a lazy list item, reading the purchases24h count, pending
 * purchases and active bans from the hub state.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.screens.hub.components.HubKpiStrip

internal class HubKpiStripItem(
    private val uiState: HubUiState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        HubKpiStrip(uiState.purchases24h, uiState.pendingPurchases, uiState.activeBans)
    }
}
