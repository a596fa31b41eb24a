/*
 * Shows one sandbox code, loaded by its publicId through the view model, and lets the user vote,
 * import it to a server, edit it or delete it. The view model's ui state picks what is drawn:
 * loading, a full-screen error, an empty notice, the edit form, or a detail list built from
 * header, body, item and footer rows. Two confirm dialogs are opened by local flags, which the
 * rows raise through lambdas or shared state holders. While ui.working is set, a progress bar
 * shows and most action buttons are disabled, so a second request can't start mid-flight.
 * Messages, and errors that come after a code has loaded, appear as dismissible notices.
 */
package com.valtaro.android.ui.screens.sandbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.data.model.SandboxCode
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.components.ScreenScaffold
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugePanel

@Composable
fun SandboxCodeDetailScreen(
    tenantSlug: String,
    serverSlug: String,
    publicId: String,
    onNavigateBack: () -> Unit,
    vm: SandboxCodeDetailViewModel = hiltViewModel(),
) {
    // The State object is kept, not just its value, so the detail item can be given the holder
    // itself and read the latest state.
    val uiState = vm.ui.collectAsState()
    val ui by uiState
    val clipboard = LocalClipboardManager.current
    // Dialog visibility is screen-local state; the item rows only raise these flags.
    var showDelete by remember { mutableStateOf(false) }
    // Held as a MutableState so it can be handed to SandboxCodeDetailItem, which can open the
    // import dialog by setting it; showImport delegates to the same holder.
    val importState = remember { mutableStateOf(false) }
    var showImport by importState

    // Keyed on publicId, so it runs on first composition and again only if the id changes, not on
    // every recomposition.
    LaunchedEffect(publicId) { vm.load(publicId) }

    ScreenScaffold(
        title = if (ui.editMode) "EDIT SANDBOXCODE" else "SANDBOXCODE",
        subtitle = publicId,
        onNavigateBack = onNavigateBack,
        actions = {
            if (!ui.editMode && (ui.code?.mine == true || ui.isServiceAdmin)) {
                // Shown only outside edit mode, and only when the code is the user's own or the
                // user is a service admin; a null code makes mine == true false.
                IconButton(onClick = vm::startEdit, enabled = !ui.working) { Icon(Icons.Filled.Edit, contentDescription = "Edit") }
            }
        },
    ) {
        // Drawn above whichever branch follows, including the edit form.
        if (ui.working) LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = refugeAmber,
        )
        // Branch order matters: an error replaces the content only when no code is loaded. If a
        // vote fails after loading, code is non-null, the list stays and the error shows as a
        // notice instead.
        when {
            ui.loading -> LoadingState()
            // Retry simply calls load again with the same id.
            ui.error != null && ui.code == null -> ErrorState(ui.error!!, { vm.load(publicId) })
            ui.code == null -> EmptyState(Icons.Filled.Code, "Code unavailable")
            ui.editMode -> SandboxEdit(ui, vm, publicId)
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Non-null here because the earlier branch caught a null code; read once so
                    // all four rows use the same snapshot.
                    val code = ui.code!!
                    item { codeHeader(code) }
                    item { codeBody(code) }
                    item { SandboxCodeDetailItem(code, clipboard, vm, publicId, uiState, importState) }
                    // The footer only raises the flag; the delete dialog itself is owned by this
                    // screen.
                    item { codeFooter(vm, publicId, code, ui, deleteDialogState = { showDelete = true }) }
                }
            }
        }

        // Unlike the delete dialog, this one can be dismissed at any time, even while a request
        // runs.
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
        ui.message?.let { SandboxNotice("Sandbox status", it, vm::clearMessage) }
        // The condition mirrors the ErrorState branch, so any error shows either full-screen or as
        // a notice, never both.
        if (ui.error != null && ui.code != null) SandboxNotice("Sandbox error", ui.error!!, vm::clearError, true)
    }
}

/**
 * Lays out the edit form as four field rows and a button row, each given the same ui snapshot and
 * view model, with publicId passed only to the buttons.
 */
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
        item { SandboxNameField(ui, model) }
        item { SandboxDescriptionField(ui, model) }
        item { SandboxEmojiField(ui, model) }
        item { SandboxCodeField(ui, model) }
        item { SandboxEditButtons(model, ui, publicId) }
    }
}

/**
 * Emoji and name are joined and trimmed, so an empty emoji leaves no leading space: emoji "" and
 * name "Foo" give " Foo", shown as "Foo". The author line is left out when blank.
 */
@Composable
private fun codeHeader(code: SandboxCode) {
    RefugeCardSimple(Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text("${code.emoji} ${code.name}".trim(), color = refugeBone, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            if (code.author.isNotBlank()) Text("@${code.author}", color = refugeAsh, fontSize = 10.sp)
            Text("${code.votes} votes · ${code.downloads} downloads · ${code.changeCount} changes", color = refugeAsh, fontSize = 10.sp)
        }
    }
}

/**
 * The description is skipped when blank; the breakdown card is always shown.
 */
@Composable
private fun codeBody(code: SandboxCode) {
    Column {
        if (code.description.isNotBlank()) Text(code.description, color = refugeBone, fontSize = 11.sp)
        BreakdownCard(code.decodedSummary, code.changeCount, code.breakdown)
    }
}

// Voting and Delete are open to everyone; the server decides who may delete.
@Composable
private fun codeFooter(
    vm: SandboxCodeDetailViewModel,
    publicId: String,
    code: SandboxCode,
    ui: SandboxCodeDetailUiState,
    deleteDialogState: () -> Unit,
) {
    // Both buttons are disabled while working, so a vote and a delete can't overlap.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedButton(onClick = { vm.vote(publicId) }, enabled = !ui.working) { VoteButtonContent(code) }
        TextButton(onClick = deleteDialogState, enabled = !ui.working) { Text("DELETE", color = refugeBlood) }
    }
}

// The dialog closes as soon as the import starts; its result arrives as a notice.
@Composable
private fun importConfirm(vm: SandboxCodeDetailViewModel, tenant: String, server: String, onDone: () -> Unit, ui: SandboxCodeDetailUiState) {
    // The import is started first, then the flag is cleared in the same click.
    TextButton(onClick = { vm.import(tenant, server); onDone() }, enabled = !ui.working) { Text("Import") }
}

@Composable
private fun importDismiss(onDismiss: () -> Unit) {
    // Cancel here is never disabled, matching the dialog's free dismissal.
    TextButton(onClick = onDismiss) { Text("Cancel") }
}

@Composable
private fun importDialogTitle(server: String) {
    // The title names the server slug that the import goes to.
    Text("Import to $server?")
}

@Composable
private fun importDialogText() {
    Text("This rewrites the server's sandbox settings with this code.")
}

// The dialog stays open until the delete succeeds; then it closes and the screen goes back.
@Composable
private fun deleteConfirm(
    vm: SandboxCodeDetailViewModel,
    publicId: String,
    onNavigateBack: () -> Unit,
    onDone: () -> Unit,
    ui: SandboxCodeDetailUiState,
) {
    // The dialog flag is cleared before navigating back, in the completion lambda given to delete.
    TextButton(onClick = { vm.delete(publicId) { onDone(); onNavigateBack() } }, enabled = !ui.working) {
        Text("Delete", color = refugeBlood)
    }
}

@Composable
private fun deleteDismiss(onDismiss: () -> Unit, ui: SandboxCodeDetailUiState) {
    // Disabled while working, like the dialog's outside-tap dismissal.
    TextButton(onClick = onDismiss, enabled = !ui.working) { Text("Cancel") }
}

@Composable
private fun deleteDialogTitle() {
    Text("Delete this code?")
}

@Composable
private fun deleteDialogText(ui: SandboxCodeDetailUiState) {
    // If the code is null, orEmpty makes the quoted name empty rather than "null".
    Text("\"${ui.code?.name.orEmpty()}\" is removed from the market for everyone.")
}
