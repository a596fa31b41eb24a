/*
 * Shows the headline KPI block as a lazy list item, reading players online, servers up out of the
 * total, and coins in circulation from the hub state.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.screens.hub.components.HubKpiHero

internal class HubKpiHeroItem(
    private val uiState: HubUiState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        HubKpiHero(uiState.playersOnline, uiState.serversUp, uiState.serversTotal, uiState.coinsInCirculation)
    }
}
