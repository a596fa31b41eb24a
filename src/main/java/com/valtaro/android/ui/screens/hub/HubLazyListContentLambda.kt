/*
 * Gathers the inputs the hub list needs into one object that acts as a lazy list's content
 * function. When the list builds its items, invoke hands every stored value, plus the receiving
 * scope, to hubContentItems, which emits the rows. showAllActivity is shared mutable state, so a
 * change made through it is seen wherever that same state is read.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.valtaro.android.data.model.ServerSummary

internal class HubLazyListContentLambda(
    private val uiState: HubUiState,
    private val servers: List<ServerSummary>,
    private val onRefresh: () -> Unit,
    private val lastSyncEpochMs: Long,
    private val onAccountClick: () -> Unit,
    private val onNewTenantClick: () -> Unit,
    private val pinnedSlugs: Set<String>,
    private val onServerSelected: (String) -> Unit,
    private val onShopSelected: (String) -> Unit,
    private val onTogglePin: (String, Boolean) -> Unit,
    private val onAgentUpdateSelected: (String) -> Unit,
    private val onStart: (ServerSummary) -> Unit,
    private val onStop: (ServerSummary) -> Unit,
    private val onRestart: (ServerSummary) -> Unit,
    private val showAllActivity: MutableState<Boolean>,
    private val onOpenTenant: (String) -> Unit = {},
    private val onPlayerView: () -> Unit = {},
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Arguments go by position, so their order must follow hubContentItems' signature, with
        // the scope placed between showAllActivity and onOpenTenant.
        hubContentItems(uiState, servers, onRefresh, lastSyncEpochMs, onAccountClick, onNewTenantClick, pinnedSlugs, onServerSelected, onShopSelected, onTogglePin, onAgentUpdateSelected, onStart, onStop, onRestart, showAllActivity, scope, onOpenTenant, onPlayerView)
    }
}
