/*
 * Holds the hub screen's state and callbacks and, when invoked during composition, draws the whole
 * hub through HubContent. Every argument is passed by name, so the constructor's order can differ
 * from HubContent's without mixing values up.
 */
package com.valtaro.android.ui.screens.hub

import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ServerSummary

/**
 * Hub screen content bundled as one object; invoke shows it through HubContent, with Account as the
 * header's settings action and New tenant as its add-outpost action.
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
) {
    @Composable
    operator fun invoke() {
        // poweringServers is read from uiState on each invocation rather than taken as its own
        // parameter, so it always matches the state object this instance was built with.
        HubContent(
            state = uiState,
            lastSyncEpochMs = lastSyncEpochMs,
            onRefresh = onRefresh,
            onServerSelected = onServerSelected,
            onShopSelected = onShopSelected,
            onOpenTenant = {},
            onOpenSettings = onAccountClick,
            onAddOutpost = onNewTenantClick,
            onTogglePin = onTogglePin,
            poweringServers = uiState.poweringServers,
            onStart = onStart,
            onStop = onStop,
            onRestart = onRestart,
            onAgentUpdateSelected = onAgentUpdateSelected,
            pinnedSlugs = pinnedSlugs,
        )
    }
}
