/*
 * Renders the prefab placer screen from a shared PrefState snapshot and a selected-tab index.
 * invoke stacks a tab row, an optional message banner, an optional start-coordinate banner and a
 * busy bar, then exactly one body: a loading view, an error view, the catalog, the history or the
 * export panel. User actions either call PrefabViewModel methods directly or only write the chosen
 * entry into the picked, imageTarget or undoTarget holders.
 */
package com.valtaro.android.ui.screens.prefab

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtaro.android.data.model.PrefabEntry
import com.valtaro.android.data.model.PrefabHistoryEntry
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

/**
 * Implements a composable function type, so it can be invoked like a composable lambda; every call
 * reads the current values of the holders it was built with.
 */
internal class PrefabPlacerScreenContent(
    private val initialX: Int?,
    private val initialZ: Int?,
    private val vm: PrefabViewModel,
    private val serverSlug: String,
    private val imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val tab: MutableIntState,
    private val state: State<PrefState>,
    private val picked: MutableState<PrefabEntry?>,
    private val imageTarget: MutableState<PrefabEntry?>,
    private val undoTarget: MutableState<PrefabHistoryEntry?>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The tab content gets the same tab holder whose intValue picks the selected tab here.
            TabRow(
                selectedTabIndex = tab.intValue,
                containerColor = refugePanel,
                contentColor = refugeAmber,
                tabs = { prefabTabsContent(tab) },
            )
            // Copied into a local because state.value is a property read, which blocks the smart
            // cast to non-null needed below.
            val message = state.value.message
            if (message != null) {
                Surface(modifier = Modifier.fillMaxWidth(), color = refugeAmber.copy(alpha = 0.12f)) {
                    prefabMessageContent(message)
                }
            }
            // Shown only when both coordinates exist and the catalog tab (0) is selected.
            if (initialX != null && initialZ != null && tab.intValue == 0) {
                Surface(modifier = Modifier.fillMaxWidth(), color = refugeAmber.copy(alpha = 0.10f)) {
                    prefabStartContent(initialX, initialZ)
                }
            }
            // The bar is drawn above the body, not in place of it, so content stays visible while
            // busy.
            if (state.value.busy) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = refugeAmber)
            }
            // The full loading view appears only before any prefab has loaded; with loading true
            // and, say, 3 prefabs present, the flow falls through to the error check or the tabs.
            if (state.value.loading && state.value.prefabs.isEmpty()) {
                LoadingState()
            } else if (state.value.error != null) {
                // A top-level error replaces every tab's body; the retry lambda is remembered per
                // vm and serverSlug and reloads that server.
                ErrorState(
                    state.value.error ?: "",
                    remember(vm, serverSlug) { { vm.load(serverSlug) } },
                )
            } else {
                // Tab 0 shows the catalog, tab 1 the history, any other tab the export panel.
                if (tab.intValue == 0) {
                    // Callbacks are wrapped in remember so their identity stays the same across
                    // recompositions.
                    PrefabCatalog(
                        state = state.value,
                        onIncludeChange = remember(vm) { vm::filter },
                        onToggle = remember(vm, serverSlug) { { vm.setIncludeTest(serverSlug, it) } },
                        onSelect = remember { { picked.value = it } },
                        onImage = remember(imagePicker) { { entry: PrefabEntry ->
                            run {
                                val selectedEntry = entry
                                run {
                                    // The target entry is stored before the picker launches,
                                    // limited to image MIME types.
                                    imageTarget.value = selectedEntry
                                    imagePicker.launch("image/*")
                                }
                            }
                        } },
                    )
                } else {
                    // historyError only affects the history tab; the export tab ignores it.
                    if (tab.intValue == 1 && state.value.historyError != null) {
                        ErrorState(
                            state.value.historyError ?: "",
                            remember(vm, serverSlug) { { vm.load(serverSlug) } },
                        )
                    } else {
                        if (tab.intValue == 1) {
                            // Undo only records the entry in undoTarget; no view model call
                            // happens here.
                            PrefabHistory(
                                history = state.value.history,
                                onUndo = remember { { undoTarget.value = it } },
                            )
                        } else {
                            // Receives the busy flag and a reference to vm.export.
                            PrefabExportPanel(
                                serverSlug = serverSlug,
                                busy = state.value.busy,
                                onExport = remember(vm) { vm::export },
                            )
                        }
                    }
                }
            }
        }
    }
}
