package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel

/**
 * Server monitor: status polled every 5 s, agent pairing, lifecycle control, console and ports.
 * Stop, restart and unpair are confirmed first; the pairing dialog asks for a fresh code.
 */
@Composable
fun MonitorScreen(
    tenantSlug: String,
    serverSlug: String,
    onNavigateBack: () -> Unit,
    onSettingsClick: () -> Unit,
    onBackupsClick: () -> Unit,
    onModsClick: () -> Unit,
    viewModel: MonitorViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val showPairingDialog = remember { mutableStateOf(false) }
    val disruptiveAction = remember { mutableStateOf<String?>(null) }
    val showUnpairConfirm = remember { mutableStateOf(false) }

    LaunchedEffect(tenantSlug, serverSlug) { viewModel.load(tenantSlug, serverSlug) }

    Scaffold(
        containerColor = RefugeMidnight,
        bottomBar = {
            val message = uiState.value.successMessage ?: uiState.value.error?.takeIf { uiState.value.status != null }
            if (message != null) {
                Row(
                    Modifier.fillMaxWidth().background(RefugePanel).padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        message,
                        color = if (uiState.value.successMessage != null) OnlineGreen else RefugeBlood,
                        fontSize = 12.sp,
                        modifier = Modifier.weight(1f),
                    )
                    TextButton(onClick = { viewModel.clearMessages() }) { Text("OK", color = RefugeBone) }
                }
            }
        },
        content = ScaffoldContent(
            serverSlug, onNavigateBack, onModsClick, onSettingsClick, onBackupsClick, viewModel, tenantSlug,
            uiState, showPairingDialog, disruptiveAction, showUnpairConfirm,
        ),
    )

    if (showPairingDialog.value) {
        MonitorPairingDialog(tenantSlug, serverSlug, viewModel) { showPairingDialog.value = false }
    }

    disruptiveAction.value?.let { action ->
        AlertDialog(
            onDismissRequest = { disruptiveAction.value = null },
            containerColor = RefugePanel,
            titleContentColor = RefugeBone,
            textContentColor = RefugeAsh,
            title = { Text(if (action == "stop") "Stop the server?" else "Restart the server?") },
            text = { Text("Players online will be disconnected.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        disruptiveAction.value = null
                        if (action == "stop") viewModel.stop(tenantSlug, serverSlug) else viewModel.restart(tenantSlug, serverSlug)
                    },
                    content = TextButtonLabel(action),
                )
            },
            dismissButton = {
                TextButton(onClick = { disruptiveAction.value = null }) { Text("CANCEL", color = RefugeAsh) }
            },
        )
    }

    if (showUnpairConfirm.value) {
        ConfirmDialog(
            title = "Unpair the agent?",
            message = "The monitor stops reporting for this server until it is paired again.",
            confirmLabel = "Unpair",
            onConfirm = {
                showUnpairConfirm.value = false
                viewModel.unpair(tenantSlug, serverSlug)
            },
            onDismiss = { showUnpairConfirm.value = false },
        )
    }
}
