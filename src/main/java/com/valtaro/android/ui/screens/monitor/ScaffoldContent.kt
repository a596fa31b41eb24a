/*
 * Assembles the monitor screen's layout from composable lambdas: ScaffoldContent takes the outer
 * scaffold padding and places ScreenScaffold in a full-size column, while ScaffoldTopContent and
 * ScaffoldBodyContent build its header and body slots. The same uiState, viewModel and slugs reach
 * both slots. The three MutableState holders for the pairing dialog, disruptive action and unpair
 * confirmation pass through unchanged to the body, so they stay owned by whoever calls
 * ScaffoldContent.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
            // The title is fixed and the server slug serves as subtitle; header and body arrive as
            // prebuilt lambdas rather than being composed inline.
            ScreenScaffold(
                title = "MONITOR",
                subtitle = serverSlug,
                onNavigateBack = onNavigateBack,
                topContent = ScaffoldTopContent(onModsClick, onSettingsClick, onBackupsClick, viewModel, tenantSlug, serverSlug, uiState),
                content = ScaffoldBodyContent(tenantSlug, serverSlug, viewModel, uiState, showPairingDialog, disruptiveAction, showUnpairConfirm),
            )
        }
}

/** The header actions (mods, settings, backups, refresh) in a row above the monitor body. */
internal fun ScaffoldTopContent(
    onModsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onBackupsClick: () -> Unit,
    viewModel: MonitorViewModel,
    tenantSlug: String?,
    serverSlug: String,
    uiState: State<MonitorUiState>,
): @Composable () -> Unit = {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // MonitorHeaderActions returns a composable lambda, so the trailing () calls it at once
        // inside the row; a null tenantSlug is passed on as an empty string.
        MonitorHeaderActions(onModsClick, onSettingsClick, onBackupsClick, viewModel, tenantSlug.orEmpty(), serverSlug, uiState)()
    }
}

/**
 * Body slot of the monitor screen: wraps MonitorScreenContent, invoking its returned lambda
 * directly and turning a null tenantSlug into an empty string, as the header does.
 */
internal fun ScaffoldBodyContent(
    tenantSlug: String?,
    serverSlug: String,
    viewModel: MonitorViewModel,
    uiState: State<MonitorUiState>,
    showPairingDialog: MutableState<Boolean>,
    disruptiveAction: MutableState<String?>,
    showUnpairConfirm: MutableState<Boolean>,
): @Composable () -> Unit = {
    MonitorScreenContent(tenantSlug.orEmpty(), serverSlug, viewModel, uiState, showPairingDialog, disruptiveAction, showUnpairConfirm)()
}
