/*
 * Draws the body of the mods screen: a tab row, an optional running-operation card, a progress bar
 * while a change is in flight, and then a loading view, an error view, the installed tab or the
 * marketplace tab. The caller owns all the state holders. ModsScreenBody reads them during
 * composition and writes user choices back into them. It calls the view model for loading,
 * searching, filter changes and cancelling. Install and remove requests are only stored in
 * pendingInstall and pendingRemove, for the caller to act on.
 */
package com.valtaro.android.ui.screens.mods

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.InstalledServerMod
import com.valtaro.android.data.model.ServerModMarketItem
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

/**
 * Reading these State values inside invoke subscribes the composition to them, so any change in
 * the view model's state or the selected tab redraws the body.
 */
private class ModsScreenBody(
    private val viewModel: ModsViewModel,
    private val tenantSlug: String,
    private val serverSlug: String,
    private val zipPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val tab: MutableIntState,
    private val state: State<ModsState>,
    private val pendingInstall: MutableState<Pair<ServerModMarketItem, InstalledServerMod?>?>,
    private val pendingRemove: MutableState<InstalledServerMod?>,
) {

    @Composable
    operator fun invoke() {
        Column(Modifier.fillMaxSize()) {
            // Tab index 0 is the installed list, and any other index shows the marketplace.
            TabRow(selectedTabIndex = tab.intValue, containerColor = refugePanel, contentColor = refugeAmber) {
                ModsTabs(tab = tab.intValue, state = state.value, onSelect = { tab.intValue = it })
            }
            // The operation card appears only while activeOperation is non-null, and its cancel
            // button goes straight to the view model.
            state.value.activeOperation?.let { op ->
                OperationCard(op, onCancel = { viewModel.cancelOperation() })
            }
            if (state.value.mutating) {
                LinearProgressIndicator(Modifier.fillMaxWidth(), color = refugeAmber)
            }
            when {
                // Branch order sets precedence: loading always wins. The error view replaces the
                // tabs only when no inventory has been loaded yet. For example, a failed refresh
                // with an inventory already present still shows the tabs.
                state.value.loading -> LoadingState("Reading the real Mods folder…")
                state.value.loadError != null && state.value.inventory == null -> ErrorState(
                    message = state.value.loadError!!,
                    onRetry = { viewModel.load(tenantSlug, serverSlug) },
                )
                // Reinstall only works for installed mods that have a catalogMatch, and the others
                // are ignored. A blank installed name falls back to the catalog name. In the
                // marketplace, installable items become a pending install paired with null, while
                // other items go to prepare, and the zip picker accepts both zip MIME types.
                tab.intValue == 0 -> InstalledTab(
                    state = state.value,
                    onLoadDetail = viewModel::loadDetail,
                    onInstall = { mod ->
                        // Build a market entry from the catalog match so the installed mod can be reinstalled
                        mod.catalogMatch?.let { match ->
                            pendingInstall.value = ServerModMarketItem(
                                id = match.id,
                                displayName = mod.displayName.ifBlank { match.displayName },
                                imageUrl = match.imageUrl,
                                latestVersion = mod.latestVersion,
                                installable = true,
                            ) to mod
                        }
                    },
                    onRemove = { pendingRemove.value = it },
                )
                else -> MarketplaceTab(
                    state = state.value,
                    onQueryChange = viewModel::setQuery,
                    onSearch = viewModel::search,
                    onLoadDetail = viewModel::loadDetail,
                    onSelectProvider = viewModel::selectProvider,
                    onSelectSide = viewModel::selectSide,
                    onPickZip = { zipPicker.launch(arrayOf("application/zip", "application/octet-stream")) },
                    onOpenMod = { item ->
                        if (item.installable) pendingInstall.value = item to null else viewModel.prepare(item)
                    },
                )
            }
        }
    }
}

/**
 * Builds a fresh ModsScreenBody on every composition, since the object only forwards the holders
 * it is given.
 */
@Composable
internal fun modsBodyContent(
    viewModel: ModsViewModel,
    tenantSlug: String,
    serverSlug: String,
    zipPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    tab: MutableIntState,
    state: State<ModsState>,
    pendingInstall: MutableState<Pair<ServerModMarketItem, InstalledServerMod?>?>,
    pendingRemove: MutableState<InstalledServerMod?>,
) {
    // The trailing parentheses call the operator invoke on the new instance.
    ModsScreenBody(viewModel, tenantSlug, serverSlug, zipPicker, tab, state, pendingInstall, pendingRemove)()
}
