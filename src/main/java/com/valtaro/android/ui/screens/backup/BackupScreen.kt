package com.valtaro.android.ui.screens.backup

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.onlineGreen
import kotlinx.coroutines.launch

/**
 * Tenant backup: export the whole tenant as a ZIP and save it where the user chooses, or pick a
 * ZIP, preview it, choose the optional data and restore it after a confirmation.
 */
@Composable
fun BackupScreen(
    tenantSlug: String,
    onNavigateBack: () -> Unit,
    vm: BackupViewModel = hiltViewModel(),
) {
    val state = vm.s.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val confirmRestore = remember { mutableStateOf(false) }

    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        val bytes = state.value.exportBytes
        if (uri == null || bytes == null) {
            vm.exportCancelled()
        } else {
            vm.beginExportSave()
            scope.launch { exportBackup(vm, context, uri, bytes) }
        }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            vm.beginFileLoad()
            scope.launch { importBackup(vm, context, uri) }
        }
    }

    // Each finished export asks once where to save the ZIP; id 0 means nothing was exported yet.
    LaunchedEffect(state.value.exportRequestId) {
        if (state.value.exportRequestId > 0 && state.value.exportBytes != null) {
            exportLauncher.launch(state.value.exportFileName)
        }
    }

    ScreenScaffold(title = "Tenant backup", subtitle = tenantSlug, onNavigateBack = onNavigateBack) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            state.value.message?.let { Text(it, color = onlineGreen, fontSize = 12.sp, modifier = Modifier.padding(14.dp, 8.dp)) }
            state.value.error?.let { Text(it, color = refugeBlood, fontSize = 12.sp, modifier = Modifier.padding(14.dp, 8.dp)) }
            ExportColumnContent(vm, tenantSlug, state)
            HorizontalDivider(color = refugeAsh.copy(alpha = 0.25f))
            BackupScreenContent(importLauncher, state, vm, tenantSlug, confirmRestore)()
        }
    }

    if (confirmRestore.value) {
        ConfirmDialog(
            title = "Restore this backup?",
            message = "The tenant's configuration and the chosen data are replaced with the backup's contents.",
            confirmLabel = "Restore",
            onConfirm = {
                confirmRestore.value = false
                vm.restore(tenantSlug)
            },
            onDismiss = { confirmRestore.value = false },
        )
    }
}

/** One checkbox per optional data set of a restore. */
@Composable
internal fun RestoreOptions(options: BackupRestoreOptions, onChange: (BackupRestoreOptions) -> Unit) {
    Column {
        RestoreOption("Wallets", options.restoreWallets) { onChange(options.copy(restoreWallets = it)) }
        RestoreOption("Player stats", options.restorePlayerStats) { onChange(options.copy(restorePlayerStats = it)) }
        RestoreOption("Player settings", options.restorePlayerSettings) { onChange(options.copy(restorePlayerSettings = it)) }
        RestoreOption("Teleports", options.restoreTeleports) { onChange(options.copy(restoreTeleports = it)) }
        RestoreOption("Bans", options.restoreBans) { onChange(options.copy(restoreBans = it)) }
        RestoreOption("Whitelist", options.restoreWhitelist) { onChange(options.copy(restoreWhitelist = it)) }
        RestoreOption("Player notes", options.restorePlayerNotes) { onChange(options.copy(restorePlayerNotes = it)) }
        RestoreOption("Claims", options.restoreClaims) { onChange(options.copy(restoreClaims = it)) }
        RestoreOption("Waypoints", options.restoreWaypoints) { onChange(options.copy(restoreWaypoints = it)) }
        RestoreOption("Mail", options.restoreMail) { onChange(options.copy(restoreMail = it)) }
        RestoreOption("Discord routing", options.restoreDiscordRouting) { onChange(options.copy(restoreDiscordRouting = it)) }
        RestoreOption("Purchases", options.restorePurchases) { onChange(options.copy(restorePurchases = it)) }
    }
}

@Composable
private fun RestoreOption(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.toggleable(value = checked, onValueChange = onCheckedChange), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = null)
        Text(label, color = refugeBone, fontSize = 12.sp)
    }
}

@Composable
internal fun RowScope.SmallSpinner() {
    CircularProgressIndicator(Modifier.size(14.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
    Spacer(Modifier.width(8.dp))
}

internal fun formatBytes(bytes: Long): String =
    when {
        bytes >= 1_073_741_824L -> "%.1f GB".format(bytes / 1_073_741_824.0)
        bytes >= 1_048_576L -> "%.1f MB".format(bytes / 1_048_576.0)
        bytes >= 1_024L -> "%.1f KB".format(bytes / 1_024.0)
        else -> "$bytes B"
    }
