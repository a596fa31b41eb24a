package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues

import com.valtaro.android.ui.components.ScreenScaffold

/** Scaffold content of the monitor screen: the screen frame, filling the space inside the scaffold padding. */
internal fun ScaffoldContent(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    onModsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onBackupsClick: () -> Unit,
    viewModel: MonitorViewModel,
    tenantSlug: String?,
    uiState: State<MonitorUiState>,
    showPairingDialog: MutableState<Boolean>,
    disruptiveAction: MutableState<String?>,
    showUnpairConfirm: MutableState<Boolean>,
): @Composable (PaddingValues) -> Unit = { scaffoldPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // The state holders are passed down without being read here, so the top and body
            // content decide when to read or set them. The column fills the space and applies the
            // scaffold padding before ScreenScaffold draws, so the frame never sits under the
            // scaffold's bars.
            ScreenScaffold(
                title = "MONITOR",
                serverSlug = serverSlug,
                onNavigateBack = onNavigateBack,
                topContent = ScaffoldTopContent(onModsClick, onSettingsClick, onBackupsClick, viewModel, tenantSlug, serverSlug, uiState),
                content = ScaffoldBodyContent(tenantSlug, serverSlug, viewModel, uiState, showPairingDialog, disruptiveAction, showUnpairConfirm),
            )
        }
}
