/*
 * Lays out the shop screen body inside the scaffold's padding: a mode tab row, an optional
 * progress bar, the admin toolbar, and then a loading view, an error view or the pull-to-refresh
 * content. Every piece reads and writes the shared MutableState holders that are passed in, so a
 * dialog opens when its flag is set to true. The tab and selection states are linked: switching
 * tab or leaving select mode clears the selected ids. Loading, refreshing, export, deletion and
 * purchases all go through the view model and reach this screen again through uiStateState.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import com.valtaro.android.data.model.ShopItem
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel
import kotlin.collections.emptySet
import kotlin.ranges.coerceAtLeast

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ShopScreenScaffoldContent(
    paddingValues: PaddingValues,
    availableModes: List<ShopMode>,
    selectedModeState: MutableState<ShopMode>,
    selectModeState: MutableState<Boolean>,
    selectedIdsState: MutableState<Set<Int>>,
    showAdminToolsState: MutableState<Boolean>,
    showBulkDialogState: MutableState<Boolean>,
    showExportDialogState: MutableState<Boolean>,
    showImportDialogState: MutableState<Boolean>,
    showIconDialogState: MutableState<Boolean>,
    showVoteCardState: MutableState<Boolean>,
    buyingItemState: MutableState<ShopItem?>,
    showRolePickerState: MutableState<Boolean>,
    showWaypointPickerState: MutableState<Boolean>,
    editingItemState: MutableState<ShopItem?>,
    deletingItemState: MutableState<ShopItem?>,
    uiStateState: State<ShopUiState>,
    viewModel: ShopViewModel,
    serverSlug: String,
    uriHandler: UriHandler,
    onPacksClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        val privateTabRowColor = refugePanel
        val privateTabRowContentColor = refugeAmber
        // indexOf returns -1 when the selected mode is not in availableModes. For example, if
        // Manage is selected but the list holds only Browse and MyItems, the index is clamped to 0
        // and the first tab is highlighted.
        TabRow(
            selectedTabIndex = availableModes.indexOf(
                selectedModeState.value,
            ).coerceAtLeast(0),
            containerColor = privateTabRowColor,
            contentColor = privateTabRowContentColor,
            divider = {},
        ) {
            availableModes.forEachIndexed { index, mode ->
                val privateTabSelected = selectedModeState.value == mode
                // A tab click also turns off select mode and empties the selection, so ids chosen
                // in one mode are not carried into another.
                val privateTabOnClick = {
                    selectedModeState.value = mode
                    selectModeState.value = false
                    selectedIdsState.value = emptySet()
                }
                Tab(
                    selected = privateTabSelected,
                    onClick = privateTabOnClick,
                    text = { Text(mode.label) },
                )
            }
        }

        // One bar covers two kinds of work: it shows while an admin action or a purchase is
        // running.
        if (uiStateState.value.adminBusy || uiStateState.value.isPurchasing) {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = refugeAmber,
            )
        }

        // The toolbar needs both conditions: it is hidden in every mode except Manage, and also in
        // Manage while showAdminToolsState is false.
        if (
            selectedModeState.value == ShopMode.Manage &&
            showAdminToolsState.value
        ) {
            val privateAdminToolsSelectMode = selectModeState.value
            val privateAdminToolsSelectedCount = selectedIdsState.value.size
            // The flag is read again after it is flipped, so the selection is cleared only when
            // select mode has just been turned off.
            val privateAdminToolsOnToggleSelectMode = {
                selectModeState.value = !selectModeState.value
                if (!selectModeState.value) {
                    selectedIdsState.value = emptySet()
                }
            }
            val privateAdminToolsOnOpenBulkDialog = {
                showBulkDialogState.value = true
            }
            // The export is requested before the dialog opens, so the dialog can show progress or
            // the result as uiState changes.
            val privateAdminToolsOnExport = {
                viewModel.exportShop(serverSlug)
                showExportDialogState.value = true
            }
            val privateAdminToolsOnImport = {
                showImportDialogState.value = true
            }
            val privateAdminToolsOnOpenIconDialog = {
                showIconDialogState.value = true
            }
            val privateAdminToolsOnToggleVoteCard = {
                showVoteCardState.value = !showVoteCardState.value
            }
            // A null or blank vote URL does nothing. The trailing Unit makes this lambda a () ->
            // Unit even though openUri is called only through a safe call.
            val privateAdminToolsOnOpenVoteUrl = {
                uiStateState.value.myShop?.voteUrl
                    ?.takeIf { it.isNotBlank() }
                    ?.let(uriHandler::openUri)
                Unit
            }
            AdminToolsBar(
                selectMode = privateAdminToolsSelectMode,
                selectedCount = privateAdminToolsSelectedCount,
                onToggleSelectMode = privateAdminToolsOnToggleSelectMode,
                onOpenBulkDialog = privateAdminToolsOnOpenBulkDialog,
                onExport = privateAdminToolsOnExport,
                onImport = privateAdminToolsOnImport,
                onOpenIconDialog = privateAdminToolsOnOpenIconDialog,
                onToggleVoteCard = privateAdminToolsOnToggleVoteCard,
                onOpenVoteUrl = privateAdminToolsOnOpenVoteUrl,
                voteUrl = uiStateState.value.myShop?.voteUrl.orEmpty(),
                voteCardMessage = uiStateState.value.voteStatusMessage,
                voteStatus = uiStateState.value.voteStatus,
                showVoteCard = showVoteCardState.value,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // The full-screen loading and error views appear only when there are no items. With items
        // already loaded, a reload or a failed reload keeps the list and shows the pull-to-refresh
        // spinner instead; for example, an error with 5 cached items still shows those 5 items.
        if (uiStateState.value.isLoading && uiStateState.value.items.isEmpty()) {
            LoadingState()
        } else if (uiStateState.value.error != null && uiStateState.value.items.isEmpty()) {
            ErrorState(
                message = uiStateState.value.error!!,
                onRetry = {
                    viewModel.loadShop(serverSlug)
                },
            )
        } else {
            // The refresh spinner follows isLoading, so it stays visible until the view model
            // finishes loadShop.
            val privatePullRefreshOnRefresh = {
                viewModel.loadShop(serverSlug)
            }
            PullToRefreshBox(
                isRefreshing = uiStateState.value.isLoading,
                onRefresh = privatePullRefreshOnRefresh,
                modifier = Modifier.fillMaxSize(),
            ) {
                // Browse and Manage share one list view, which checks the selected mode itself.
                // ShopScreenBoxContent returns a function that is called here with the
                // PullToRefreshBox scope.
                when (selectedModeState.value) {
                    ShopMode.Browse,
                    ShopMode.Manage,
                    -> ShopScreenBoxContent(
                        serverSlug, viewModel, onPacksClick, uiStateState, selectedModeState,
                        buyingItemState, showRolePickerState, showWaypointPickerState,
                        selectModeState, selectedIdsState, editingItemState, deletingItemState,
                    )(this)
                    // Inside this pane, refresh loads purchases, while the surrounding
                    // pull-to-refresh still calls loadShop.
                    ShopMode.MyItems -> ShopModeMyItemsPane(
                        uiState = uiStateState.value,
                        onRefresh = {
                            viewModel.loadPurchases(serverSlug)
                        },
                    )
                }
            }
        }
    }
}
