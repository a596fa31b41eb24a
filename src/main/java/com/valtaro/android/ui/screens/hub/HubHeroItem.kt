/*
 * Renders the hub hero header as a lazy list item, passing it the loading flag from the hub state
 * along with the refresh, account, new-tenant and player-view callbacks.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.screens.hub.components.HubHero

internal class HubHeroItem(
    private val uiState: HubUiState,
    private val onRefresh: () -> Unit,
    private val lastSyncEpochMs: Long,
    private val onAccountClick: () -> Unit,
    private val onNewTenantClick: () -> Unit,
    private val onPlayerView: () -> Unit = {},
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The player-view callback is passed by name, while the others are passed by position and
        // must follow HubHero's parameter order.
        HubHero(uiState.isLoading, onRefresh, lastSyncEpochMs, onAccountClick, onNewTenantClick, onPlayerView = onPlayerView)
    }
}
