/*
 * Renders the access-control screen from one BansUiState snapshot: a tab row, a content area
 * chosen by loading, error and selected tab, an add button, a snackbar host and a scrim while a
 * change is being applied. Row taps and the add button do not act directly; they write to
 * MutableState holders owned by the caller. Those holders are the pending unban, the pending
 * whitelist removal, and the add-ban and add-whitelist flags, which the caller reads to open
 * dialogs. Reloading and the sync panel go through BansViewModel with the same serverSlug.
 */
package com.valtaro.android.ui.screens.bans

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.Ban
import com.valtaro.android.data.model.WhitelistEntry
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugePanel

@Composable
internal fun BansScreenBody(
    ui: State<BansUiState>,
    snackbar: SnackbarHostState,
    viewModel: BansViewModel,
    serverSlug: String,
    unban: MutableState<Ban?>,
    removeWhitelist: MutableState<WhitelistEntry?>,
    addBan: MutableState<Boolean>,
    addWhitelist: MutableState<Boolean>,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            TabRow(
                selectedTabIndex = ui.value.selectedTab,
                containerColor = refugePanel,
                contentColor = refugeAmber,
            ) {
                BansScreenTabs(viewModel = viewModel, serverSlug = serverSlug, ui = ui)
            }
            when {
                ui.value.isLoading -> LoadingState("Loading access controls…")
                // The error view replaces the content only when the current tab has no items. If
                // items already exist, the list keeps showing despite the error. Retry reloads via
                // viewModel.load(serverSlug).
                ui.value.error != null && ui.value.currentItemsEmpty() ->
                    ErrorState(ui.value.error!!) { viewModel.load(serverSlug) }
                // Tab 0 is bans, tab 1 is the whitelist, and any other index falls through to the
                // sync panel.
                ui.value.selectedTab == 0 -> BanList(ui.value) { unban.value = it }
                ui.value.selectedTab == 1 -> WhitelistList(ui.value) { removeWhitelist.value = it }
                else -> SyncPanel(state = ui.value, viewModel = viewModel, serverSlug = serverSlug)
            }
        }
        // The add button appears only on tabs 0 and 1, so the sync tab has none, and it is hidden
        // while loading.
        if (ui.value.selectedTab < 2 && !ui.value.isLoading) {
            FloatingActionButton(
                onClick = {
                    if (ui.value.selectedTab == 0) addBan.value = true else addWhitelist.value = true
                },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                containerColor = refugeAmber,
                contentColor = refugeMidnight,
            ) {
                BansScreenFabContent(ui = ui)
            }
        }
        SnackbarHost(hostState = snackbar, modifier = Modifier.align(Alignment.BottomCenter))
        // Dimmed overlay shown while a change is being applied
        if (ui.value.isMutating) {
            // Declared last in the Box so it draws above the tabs, lists, add button and snackbar.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = refugeMidnight.copy(alpha = 0.74f),
            ) {
                BansScreenScrimContent()
            }
        }
    }
}
