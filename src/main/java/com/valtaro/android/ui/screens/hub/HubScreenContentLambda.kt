package com.valtaro.android.ui.screens.hub

import androidx.compose.runtime.Composer
import com.valtaro.android.data.model.ServerSummary

/**
 * Hub screen content as a (Composer, Int) function. changedBits and otherChangedBits are fixed
 * when the object is built and passed through untouched, while force comes from each call.
 */
internal class HubScreenContentLambda(
    private val uiState: HubUiState,
    private val lastSyncEpochMs: Long,
    private val onRefresh: () -> Unit,
    private val onServerSelected: (String) -> Unit,
    private val onShopSelected: (String) -> Unit,
    private val onStart: (ServerSummary) -> Unit,
    private val onAccountClick: () -> Unit,
    private val onNewTenantClick: () -> Unit,
    private val onTogglePin: (String, Boolean) -> Unit,
    private val pinnedSlugs: Set<String>,
    private val onStop: (ServerSummary) -> Unit,
    private val onRestart: (ServerSummary) -> Unit,
    private val onAgentUpdateSelected: (String) -> Unit,
    private val changedBits: Int,
    private val otherChangedBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // Argument order must follow hubScreenContent's parameter list, not the constructor's.
        hubScreenContent(uiState, lastSyncEpochMs, onRefresh, onServerSelected, onShopSelected, onStart, onAccountClick, onNewTenantClick, onTogglePin, pinnedSlugs, onStop, onRestart, onAgentUpdateSelected, changedBits, otherChangedBits, composer, force)
    }
}
