package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugePanel

@Composable
fun SandboxCodeDetailScreen(
    tenantSlug: String,
    serverSlug: String,
    publicId: String,
    onNavigateBack: () -> Unit,
    vm: SandboxCodeDetailViewModel = hiltViewModel(),
) {
    val ui by vm.ui.collectAsState()
    val clipboard = LocalClipboardManager.current
    // Dialog visibility is screen-local state; the item rows only raise these flags through
    // callbacks.
    var showDelete by remember { mutableStateOf(false) }
    var showImport by remember { mutableStateOf(false) }

    // Keyed on publicId, so the load runs once per id rather than on every recomposition, and
    // again if the id changes.
    LaunchedEffect(publicId) { vm.load(publicId) }

    ScreenScaffold(
        title = if (ui.editMode) "EDIT SANDBOXCODE" else "SANDBOXCODE",
        subtitle = publicId,
        onNavigateBack = onNavigateBack,
        actions = {
            if (!ui.editMode && (ui.code?.mine == true || ui.isServiceAdmin)) {
                IconButton(onClick = vm::startEdit, enabled = !ui.working) { topBarIcon() }
            }
        },
    ) {
        // The progress bar sits above whichever body branch is shown, including the edit view.
        if (ui.working) LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = refugeAmber,
        )
        // Branch order matters: loading wins over error, and the read view is reached only with a
        // non-null code.
        when {
            ui.loading -> LoadingState()
            // A load error takes over the screen only when no code is loaded yet; with code
            // present, the same error shows as a dismissible notice instead (see below).
            ui.error != null && ui.code == null -> ErrorState(ui.error!!, { vm.load(publicId) })
            ui.code == null -> EmptyState(Icons.Filled.Code, "Code unavailable")
            ui.editMode -> SandboxEdit(ui, vm, publicId)
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The null case returned earlier in this `when`, so `code` is set for every
                    // item below.
                    val code = ui.code!!
                    item { codeHeader(code) }
                    item { codeBody(code) }
                    item { codeActions(code, clipboard, vm, publicId, ui, importDialogState = { showImport = true }) }
                    item { codeFooter(vm, publicId, code, ui, deleteDialogState = { showDelete = true }) }
                }
            }
        }

        if (showImport) {
            AlertDialog(
                onDismissRequest = { showImport = false },
                confirmButton = { importConfirm(vm, tenantSlug, serverSlug, { showImport = false }, ui) },
                dismissButton = { importDismiss { showImport = false } },
                title = { importDialogTitle(serverSlug) },
                text = { importDialogText() },
                containerColor = refugePanel,
            )
        }
        if (showDelete) {
            AlertDialog(
                // The dialog stays open while a request is running.
                onDismissRequest = { if (!ui.working) showDelete = false },
                confirmButton = { deleteConfirm(vm, publicId, onNavigateBack, { showDelete = false }, ui) },
                dismissButton = { deleteDismiss({ showDelete = false }, ui) },
                title = { deleteDialogTitle() },
                text = { deleteDialogText(ui) },
                containerColor = refugePanel,
            )
        }
        // Notices are placed last so they draw after the body and dialogs.
        ui.message?.let { SandboxNotice("Sandbox status", it, vm::dismissMessage) }
        if (ui.error != null && ui.code != null) SandboxNotice("Sandbox error", ui.error!!, vm::dismissError, true)
    }
}

@Composable
private fun SandboxEdit(
    ui: SandboxCodeDetailUiState,
    model: SandboxCodeDetailViewModel,
    publicId: String,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { editHeader(ui, model) }
        item { editFields(ui, model) }
        item { editPreview(ui, model) }
        item { editActions(ui, model) }
        item { editFooter(model, ui, publicId) }
    }
}
