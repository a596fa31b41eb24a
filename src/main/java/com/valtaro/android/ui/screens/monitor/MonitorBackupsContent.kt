/*
 * Shows the host backups screen body from a MonitorBackupsUiState as a loading view, an error view
 * with retry, or a scrolling list. Retry calls viewModel.load with the same slug and serverSlug.
 * The list does not act directly: editing the policy sets showPolicyEditor to true, and restoring
 * stores the chosen entry in restoreEntry, so the caller must watch both holders.
 */
package com.valtaro.android.ui.screens.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.MonitorBackupEntry
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber

@Composable
internal fun MonitorBackupsContent(
    viewModel: MonitorBackupsViewModel,
    slug: String,
    serverSlug: String,
    state: MonitorBackupsUiState,
    showPolicyEditor: MutableState<Boolean>,
    restoreEntry: MutableState<MonitorBackupEntry?>
) {
    when {
        // The spinner appears only before any data exists; a reload that runs while a backup is
        // held keeps the list on screen.
        state.isLoading && state.backup == null -> {
            LoadingState("Loading host backups…")
        }
        // Not loading and still no data: shows state.error, or the fixed fallback text when error
        // is null.
        state.backup == null -> {
            ErrorState(
                message = state.error ?: "Host backups unavailable",
                onRetry = { viewModel.load(slug, serverSlug) }
            )
        }
        else -> {
            LazyColumn(
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxSize()
            ) {
                item {
                    MonitorBackupsHeader(state)
                }
                // The operation and policy cards are added only when present, so the header can be
                // followed directly by the archives heading.
                state.backup?.operation?.let { operation ->
                    item { MonitorBackupOperationItem(operation) }
                }
                state.backup?.policy?.let { policy ->
                    item { MonitorBackupPolicyItem(policy) { showPolicyEditor.value = true } }
                }
                item {
                    Text(
                        text = "ARCHIVES · ${state.backup?.backups?.size ?: 0}",
                        color = refugeAmber,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.5.sp,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                val backups = state.backup?.backups ?: emptyList()
                if (backups.isEmpty()) {
                    // An empty list shows "ARCHIVES · 0", then this message, and items below adds
                    // no rows.
                    item { EmptyBackupsMessage() }
                }
                // Compose requires keys to be unique, so backup ids must not repeat; only the row
                // whose id equals state.isRestoring is marked as restoring.
                items(backups, key = { it.id }) { backup ->
                    BackupRow(
                        backup = backup,
                        isRestoring = state.isRestoring == backup.id,
                        onRestore = { restoreEntry.value = backup }
                    )
                }
                item { BackupsFooter() }
            }
        }
    }
}
