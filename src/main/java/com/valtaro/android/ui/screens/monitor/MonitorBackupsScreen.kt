/*
 * Shows a server's host-side backup archives and runs three dialogs over them: the schedule
 * editor, a create form and a restore confirmation. MonitorBackupsScreen collects the view model's
 * state, loads on entry, and owns the flags that open each dialog. It hands the policy and restore
 * states to MonitorBackupsContent so that content can open those dialogs. Schedule edits go to the
 * view model one field at a time and are sent on Save. The create form keeps its note and mods
 * choice locally until Create.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.valtaro.android.data.model.MonitorBackupEntry
import com.valtaro.android.data.model.MonitorBackupOperation
import com.valtaro.android.data.model.MonitorBackupPolicy
import com.valtaro.android.ui.components.ConfirmDialog
import com.valtaro.android.ui.components.DarkCard
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.screens.backup.formatBytes
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBlood
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugePanel

/** Backups the ValtaRo Monitor keeps on the host: archives, the schedule policy, create and restore. */
@Composable
fun MonitorBackupsScreen(
    tenantSlug: String,
    serverSlug: String,
    onBack: () -> Unit,
    viewModel: MonitorBackupsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val showPolicyEditor = remember { mutableStateOf(false) }
    val restoreEntry = remember { mutableStateOf<MonitorBackupEntry?>(null) }
    // A delegated var, since only this function reads or writes it. The other two flags are passed
    // on as MutableState.
    var showCreate by remember { mutableStateOf(false) }

    LaunchedEffect(tenantSlug, serverSlug) { viewModel.load(tenantSlug, serverSlug) }

    // Creating needs loaded backup state and is disabled while a backup is being created.
    ScreenScaffold(
        title = "Host backups",
        subtitle = serverSlug,
        onNavigateBack = onBack,
        actions = {
            TextButton(
                onClick = { showCreate = true },
                enabled = state.backup != null && !state.isCreatingBackup,
            ) { Text(if (state.isCreatingBackup) "CREATING…" else "BACK UP NOW") }
        },
    ) {
        MonitorBackupsContent(viewModel, tenantSlug, serverSlug, state, showPolicyEditor, restoreEntry)
    }

    // Each field edit calls updatePolicy with one named argument, so the draft lives in the view
    // model. Cancel only hides the dialog and leaves those edits in state.
    if (showPolicyEditor.value) {
        AlertDialog(
            onDismissRequest = { showPolicyEditor.value = false },
            containerColor = RefugePanel,
            titleContentColor = RefugeBone,
            title = { Text("Backup schedule") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Scheduled backups", color = RefugeBone, modifier = Modifier.weight(1f))
                        Switch(checked = state.policyEnabled, onCheckedChange = { viewModel.updatePolicy(enabled = it) })
                    }
                    // Time is free text; the HH:mm label is its only guide here.
                    OutlinedTextField(
                        value = state.policyTime, onValueChange = { viewModel.updatePolicy(time = it) },
                        label = { Text("Time (HH:mm)") }, singleLine = true,
                    )
                    OutlinedTextField(
                        value = state.policyTimezone, onValueChange = { viewModel.updatePolicy(timezone = it) },
                        label = { Text("Timezone") }, singleLine = true,
                    )
                    // Keep is passed on as text, and the number keyboard doesn't stop other
                    // characters being entered.
                    OutlinedTextField(
                        value = state.policyKeep, onValueChange = { viewModel.updatePolicy(keep = it) },
                        label = { Text("Keep") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = state.policyIncludeMods, onCheckedChange = { viewModel.updatePolicy(includeMods = it) })
                        Text("Include mods", color = RefugeBone)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    showPolicyEditor.value = false
                    viewModel.savePolicy(tenantSlug, serverSlug)
                }) { Text("SAVE POLICY", color = RefugeAmber) }
            },
            dismissButton = {
                TextButton(onClick = { showPolicyEditor.value = false }) { Text("CANCEL", color = RefugeAsh) }
            },
        )
    }

    // note and includeMods are remembered inside this if, so they reset every time the dialog
    // reopens.
    if (showCreate) {
        var note by remember { mutableStateOf("") }
        var includeMods by remember { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { showCreate = false },
            containerColor = RefugePanel,
            titleContentColor = RefugeBone,
            title = { Text("Create a backup") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = note, onValueChange = { note = it }, label = { Text("Note") })
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = includeMods, onCheckedChange = { includeMods = it })
                        Text("Include mods", color = RefugeBone)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    showCreate = false
                    viewModel.createBackup(tenantSlug, serverSlug, includeMods, note)
                }) { Text("CREATE", color = RefugeAmber) }
            },
            dismissButton = {
                TextButton(onClick = { showCreate = false }) { Text("CANCEL", color = RefugeAsh) }
            },
        )
    }

    // Clears the pending entry before calling restore, so the dialog closes at once; the entry's
    // id was already captured by let.
    restoreEntry.value?.let { entry ->
        ConfirmDialog(
            title = "Restore this backup?",
            message = "The server's files are replaced with the archive from ${entry.createdAt}.",
            confirmLabel = "Restore",
            onConfirm = {
                restoreEntry.value = null
                viewModel.restoreBackup(tenantSlug, serverSlug, entry.id)
            },
            onDismiss = { restoreEntry.value = null },
        )
    }
}

@Composable
internal fun MonitorBackupsHeader(state: MonitorBackupsUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The note shows only when it isn't blank. Success and error messages can appear together.
        state.backup?.note?.takeIf { it.isNotBlank() }?.let { Text(it, color = RefugeAsh, fontSize = 11.sp) }
        state.successMessage?.let { Text(it, color = OnlineGreen, fontSize = 12.sp) }
        state.error?.let { Text(it, color = RefugeBlood, fontSize = 12.sp) }
    }
}

@Composable
internal fun MonitorBackupOperationItem(op: MonitorBackupOperation) {
    DarkCard {
        SectionBadge("OPERATION")
        Text(op.state, color = RefugeBone, fontSize = 12.sp)
    }
}

@Composable
internal fun MonitorBackupPolicyItem(policy: MonitorBackupPolicy, onEdit: () -> Unit) {
    DarkCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SectionBadge("SCHEDULE")
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onEdit) { Text("EDIT", color = RefugeAmber, fontSize = 11.sp) }
        }
        // Read-only view of the policy. Next run appears only when the policy has one.
        DataRow("Enabled", if (policy.enabled) "yes" else "no")
        DataRow("Daily at", "${policy.time} ${policy.timezone}")
        DataRow("Keep", policy.keep.toString())
        DataRow("Mods", if (policy.includeMods) "included" else "not included")
        policy.nextRun?.let { DataRow("Next run", it) }
    }
}

@Composable
internal fun EmptyBackupsMessage() {
    Text("No archives yet.", color = RefugeAsh, fontSize = 12.sp)
}

/**
 * Falls back to the id when the description is blank. isRestoring disables the button and changes
 * its label.
 */
@Composable
internal fun BackupRow(backup: MonitorBackupEntry, isRestoring: Boolean, onRestore: () -> Unit) {
    DarkCard {
        Text(backup.description.ifBlank { backup.id }, color = RefugeBone, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        // The archive size goes through formatBytes from the backup screens package.
        Text(
            "${backup.createdAt} · ${backup.fileCount} files · ${formatBytes(backup.archiveBytes)}",
            color = RefugeAsh, fontSize = 10.sp,
        )
        TextButton(onClick = onRestore, enabled = !isRestoring) {
            Text(if (isRestoring) "RESTORING…" else "RESTORE", color = RefugeAmber, fontSize = 11.sp)
        }
    }
}

@Composable
internal fun BackupsFooter() {
    Text(
        "Archives are kept on the host by the ValtaRo Monitor.",
        color = RefugeAsh, fontSize = 10.sp, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
    )
}
