/*
 * A Compose screen for browsing one server's files, rendered entirely from the view model's
 * uiState. It starts at a list of roots and moves between folders through taps, breadcrumbs and
 * the back arrow. Each file action starts from local dialog state, builds a full path from
 * currentPath and the entry, and passes it to the view model. Uploads and downloads go through
 * system document pickers, with the file I/O run on Dispatchers.IO. Editing replaces the browser
 * with a full-screen editor, and view-model messages appear once as snackbars before they are
 * cleared.
 */
package com.valtaro.android.ui.screens.files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.NoteAdd
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valtaro.android.data.model.FileContent
import com.valtaro.android.data.model.FileEntry
import com.valtaro.android.data.model.isDirectory
import com.valtaro.android.data.model.path
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeCharcoal
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugePanel
import com.valtaro.android.ui.theme.RefugeThreatRed
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun FileBrowserScreen(
    serverSlug: String,
    onNavigateBack: () -> Unit,
    viewModel: FileBrowserViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection, so every new state from the view model recomposes the screen,
    // and collection pauses while the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Coroutines launched here are tied to this composition and are cancelled when the screen
    // leaves it, including the upload reads and download writes below.
    val scope = rememberCoroutineScope()

    // Holds the picked file's display name and full contents between the picker returning and the
    // user confirming. Null means no upload dialog is shown.
    var pendingUpload by remember { mutableStateOf<Pair<String, ByteArray>?>(null) }

    // Keyed on the slug, so the roots load once when the screen enters composition and again
    // whenever a different server slug is passed.
    LaunchedEffect(serverSlug) { viewModel.loadRoots(serverSlug) }

    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is the
    // message cleared. Clearing sets the key back to null, so a later message with identical text
    // still counts as a change and is shown again.
    LaunchedEffect(uiState.opMessage) {
        uiState.opMessage?.let { snackbarHostState.showSnackbar(it); viewModel.clearOpMessage() }
    }
    // Same show-then-clear pattern as opMessage, kept separate so a message and an error can each
    // trigger their own snackbar.
    LaunchedEffect(uiState.opError) {
        uiState.opError?.let { snackbarHostState.showSnackbar(it); viewModel.clearOpError() }
    }

    // ── SAF launchers ─────────────────────────────────────────────
    val uploadLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri ?: return@rememberLauncherForActivityResult
        // Uploads need a target directory; the roots screen has none.
        if (uiState.isAtRoots) return@rememberLauncherForActivityResult
        // The name query and the full read both run on the IO dispatcher. Any failure lands in the
        // catch, including the 10 MB cap in readUpload.
        scope.launch {
            try {
                val name = withContext(Dispatchers.IO) { fileDisplayName(context, uri) }
                val content = withContext(Dispatchers.IO) { readUpload(context, uri) }
                // Setting this only opens the confirmation dialog further down. Nothing is sent to
                // the server until the user confirms there.
                pendingUpload = name to content
            } catch (e: Exception) {
                // Exceptions without a message, for example some IOExceptions, fall back to a
                // fixed text so the snackbar is never empty.
                viewModel.reportOpError(e.message ?: "Could not read the selected file")
            }
        }
    }

    // The launcher's input is the suggested file name. The MIME type is fixed to a generic binary
    // type, whatever the file actually is.
    val downloadLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri: Uri? ->
        val bytes = uiState.downloadBytes
        // A cancelled picker (null uri) and missing bytes are handled the same way, so the view
        // model always learns how the request ended.
        if (uri == null || bytes == null) {
            viewModel.downloadCancelled()
            return@rememberLauncherForActivityResult
        }
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // openOutputStream may return null. That case is turned into an error, so it
                    // reaches downloadSaveFailed as a failure message instead of passing as a
                    // success.
                    context.contentResolver.openOutputStream(uri)?.use { out -> out.write(bytes) }
                        ?: error("Could not open the download target")
                }
                // Reached only after the write block returns without throwing, which includes the
                // null-stream case being turned into an exception.
                viewModel.downloadSaved()
            } catch (e: Exception) {
                // Any write or open failure is reported through the view model rather than a
                // snackbar here, so the download state can be reset along with the message.
                viewModel.downloadSaveFailed(e.message ?: "Could not save the file")
            }
        }
    }

    // Keyed on the request id, so each new id opens the save picker once, even for a repeated file
    // name. The initial id 0 does nothing. The bytes are read in the launcher callback when the picker
    // returns, not here.
    LaunchedEffect(uiState.downloadRequestId) {
        // The suggested file name is read from state at the moment the effect runs, alongside the
        // id that triggered it.
        uiState.downloadRequestId.takeIf { it > 0 }?.let { downloadLauncher.launch(uiState.downloadFileName) }
    }

    // ── Local dialog state ────────────────────────────────────────
    var showNewFile by remember { mutableStateOf(false) }
    // showNewFile and showNewFolder each gate their dialog below. Clearing the flag removes the
    // dialog and discards the text it remembered.
    var showNewFolder by remember { mutableStateOf(false) }

    // Each non-null target shows one dialog for that entry. The info dialog hands off to rename,
    // move or delete by clearing infoTarget and setting the other target.
    var renameTarget by remember { mutableStateOf<FileEntry?>(null) }
    var deleteTarget by remember { mutableStateOf<FileEntry?>(null) }
    var moveTarget by remember { mutableStateOf<FileEntry?>(null) }
    var infoTarget by remember { mutableStateOf<FileEntry?>(null) }
    // Holds the path of a file whose delete was asked for from the viewer sheet, waiting for
    // confirmation.
    var viewerPath by remember { mutableStateOf<String?>(null) }

    // Full-screen code editor takes priority over the browser.
    if (uiState.isEditing) {
        // The early return means neither the browser nor any dialog is composed while editing. The
        // remembered flags and targets above stay in place, because they are declared before this
        // branch.
        FileEditScreen(
            path = uiState.editPath,
            text = uiState.editText,
            saving = uiState.isSavingFile,
            onTextChange = viewModel::updateEditText,
            onSave = { viewModel.saveFile(serverSlug) },
            onBack = viewModel::cancelEditing
        )
        return
    }

    // The back arrow leaves the screen only at the roots level. Anywhere else it opens the path of
    // the next-to-last breadcrumb segment, or an empty path when there are fewer than two
    // segments. For example, segments a › b › c go to b's path.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Files — $serverSlug") },
                navigationIcon = {
                    IconButton(onClick = {
                        if (uiState.isAtRoots) onNavigateBack() else viewModel.navigateToPath(serverSlug, uiState.pathSegments.dropLast(1).lastOrNull()?.path.orEmpty())
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                actions = {
                    // Actions only available once inside a real directory — the
                    // roots screen has nowhere to create or upload to.
                    if (!uiState.isAtRoots) {
                        IconButton(onClick = { uploadLauncher.launch(arrayOf("*/*")) }) {
                            Icon(Icons.Filled.UploadFile, "Upload")
                        }
                        IconButton(onClick = { showNewFolder = true }) {
                            Icon(Icons.Filled.CreateNewFolder, "New Folder")
                        }
                        IconButton(onClick = { showNewFile = true }) {
                            Icon(Icons.Filled.NoteAdd, "New File")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = RefugePanel,
                    titleContentColor = RefugeBone
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = RefugeMidnight
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // The folder icon reloads the roots list, and each segment opens that segment's own
            // path directly.
            BreadcrumbBar(
                segments = uiState.pathSegments,
                onSegmentTapped = { viewModel.navigateToPath(serverSlug, it.path) },
                onRootTapped = { viewModel.loadRoots(serverSlug) }
            )

            // The spinner replaces the list only on a first load. A reload with entries already
            // present keeps the old list on screen.
            // At the roots level the roots are listed as folders; tapping one opens its path.
            val listed = if (uiState.isAtRoots) uiState.roots.map { FileEntry(name = it.name, type = "dir") } else uiState.entries
            // At the roots level the synthetic entries carry only a name and the "dir" type, so a
            // root's real path must be looked up again when it is tapped.
            if (uiState.isLoading && listed.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = RefugeAmber)
                }
            } else if (listed.isEmpty()) {
                // Reached when loading has finished with nothing to show, or when loading has not
                // started and both lists are empty.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        if (uiState.isAtRoots) "No root directories" else "Empty folder",
                        color = RefugeAsh
                    )
                }
            } else {
                // FileList passes the entry's path. At the roots level that value is matched
                // against root names so the root's stored path is opened. Elsewhere it is handed
                // to navigateDown, and file taps are joined onto currentPath before the read.
                FileList(
                    entries = listed,
                    onFileTapped = { path -> viewModel.readFile(serverSlug, joinPath(uiState.currentPath, path)) },
                    onFolderTapped = { name ->
                        val root = uiState.roots.firstOrNull { it.name == name }
                        if (uiState.isAtRoots && root != null) viewModel.navigateToPath(serverSlug, root.path) else viewModel.navigateDown(serverSlug, name)
                    },
                    onLongPress = { infoTarget = it }
                )
            }
        }
    }

    // ── File viewer sheet ─────────────────────────────────────────
    if (uiState.fileContent != null || uiState.isLoadingContent || uiState.contentError != null) {
        // The sheet stays composed while content, loading or an error is present. Delete first
        // closes the viewer and then stores the path, so the confirmation dialog appears after the
        // sheet is gone.
        FileViewerSheet(
            content = uiState.fileContent,
            isLoading = uiState.isLoadingContent,
            error = uiState.contentError,
            onDismiss = viewModel::closeFileViewer,
            onEdit = { viewModel.startEditing(it.path, it.content) },
            onShare = { viewModel.downloadFileEntry(serverSlug, it.path) },
            onDelete = {
                viewModel.closeFileViewer()
                viewerPath = it.path
            }
        )
    }

    // Delete confirmation straight from the viewer sheet.
    viewerPath?.let { path ->
        AlertDialog(
            onDismissRequest = { viewerPath = null },
            containerColor = RefugePanel,
            title = { Text("Delete File") },
            text = { Text("Permanently delete \"$path\"?") },
            confirmButton = {
                TextButton(onClick = { viewerPath = null; viewModel.deleteFileEntry(serverSlug, path) }) {
                    // The viewer's path is deleted exactly as the viewer reported it, without
                    // joining currentPath. viewerPath is cleared before the call so the dialog
                    // closes at once.
                    Text("Delete", color = RefugeThreatRed)
                }
            },
            dismissButton = {
                TextButton(onClick = { viewerPath = null }) { Text("Cancel") }
            }
        )
    }

    // ── Pending upload: confirm, then upload ──────────────────────
    pendingUpload?.let { (fileName, content) ->
        val overwriting = uiState.entries.any { it.name.equals(fileName, ignoreCase = true) }
        // The overwrite check compares the picked name case-insensitively with the current
        // folder's entries, so "Report.TXT" matches "report.txt". It changes only the wording.
        // Either way the confirm button clears pendingUpload and calls the same uploadFile.
        AlertDialog(
            onDismissRequest = { pendingUpload = null },
            containerColor = RefugePanel,
            title = { Text(if (overwriting) "Overwrite File" else "Upload File") },
            text = {
                Column {
                    Text(fileName, style = MaterialTheme.typography.bodyMedium)
                    // The size shown is the byte count actually read from the document, which is
                    // at most 10 MB.
                    Text(
                        formatFileSize(content.size.toLong()),
                        color = RefugeAsh,
                        style = MaterialTheme.typography.bodySmall
                    )
                    if (overwriting) {
                        Spacer(Modifier.height(8.dp))
                        Text("A file with this name exists — the upload will overwrite it", color = RefugeThreatRed)
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingUpload = null
                        viewModel.uploadFile(serverSlug, content, fileName)
                    }
                ) {
                    Text(if (overwriting) "Overwrite" else "Upload")
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingUpload = null }) { Text("Cancel") }
            }
        )
    }

    // ── New folder dialog ─────────────────────────────────────────
    if (showNewFolder) {
        // Remembered inside the if, so the text is thrown away when the dialog closes and starts
        // empty on every reopen.
        var folderName by remember { mutableStateOf("") }
        // Recomputed on each keystroke from the trimmed input. It drives both the red supporting
        // text and the disabled Create button, and the trimmed name is what mkdir receives.
        val nameExists = uiState.entries.any { it.name.equals(folderName.trim(), ignoreCase = true) }
        AlertDialog(
            onDismissRequest = { showNewFolder = false },
            containerColor = RefugePanel,
            title = { Text("New Folder") },
            text = {
                OutlinedTextField(
                    value = folderName,
                    onValueChange = { folderName = it },
                    label = { Text("Folder Name") },
                    singleLine = true,
                    isError = nameExists,
                    supportingText = if (nameExists) {
                        { Text("A file or folder with this name already exists", color = RefugeThreatRed) }
                    } else null,
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(
                    enabled = folderName.isNotBlank() && !nameExists,
                    onClick = {
                        val name = folderName.trim()
                        showNewFolder = false
                        viewModel.mkdir(serverSlug, name)
                    }
                ) { Text("Create") }
            },
            dismissButton = { TextButton(onClick = { showNewFolder = false }) { Text("Cancel") } }
        )
    }

    // ── File info and actions dialog ──────────────────────────────
    infoTarget?.let { entry ->
        val parentDir = uiState.currentPath
        // Joins the folder and the entry without doubling or dropping the slash. For example,
        // "/srv" or "/srv/" with "a.txt" gives "/srv/a.txt", while a blank parent or "/" gives
        // just "a.txt".
        val fullPath = if (parentDir.isNotBlank() && parentDir != "/") {
            if (parentDir.endsWith("/")) "$parentDir${entry.path}" else "$parentDir/${entry.path}"
        } else {
            entry.path
        }
        // The confirm slot is empty. Every action is a button in the body that clears infoTarget
        // first, so at most one follow-up dialog opens.
        AlertDialog(
            onDismissRequest = { infoTarget = null },
            containerColor = RefugePanel,
            title = { Text(entry.name) },
            text = {
                Column {
                    Text("Path", color = RefugeAsh, style = MaterialTheme.typography.labelMedium)
                    Text(fullPath, style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.height(8.dp))
                    Text("Type", color = RefugeAsh, style = MaterialTheme.typography.labelMedium)
                    Text(if (entry.isDirectory) "Directory" else "File", style = MaterialTheme.typography.bodyMedium)
                    if (!entry.isDirectory) {
                        Spacer(Modifier.height(8.dp))
                        Text("Size", color = RefugeAsh, style = MaterialTheme.typography.labelMedium)
                        // Size is shown only for files, and directories skip it.
                        Text(formatFileSize(entry.size), style = MaterialTheme.typography.bodyMedium)
                    }
                    val modified = entry.modifiedUtc
                    // A null or blank timestamp hides the whole Modified block.
                    if (!modified.isNullOrBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text("Modified", color = RefugeAsh, style = MaterialTheme.typography.labelMedium)
                        Text(formatFileDate(modified), style = MaterialTheme.typography.bodyMedium)
                    }
                    Spacer(Modifier.height(12.dp))
                    // Download and Extract appear only for non-directories, and both act on the
                    // joined full path.
                    if (!entry.isDirectory) {
                        TextButton(onClick = {
                            viewModel.downloadFileEntry(serverSlug, fullPath)
                            infoTarget = null
                        }) { Text("Download") }
                    }
                    // Rename and Move keep the entry itself, not the joined path. Their dialogs
                    // repeat the path join against currentPath when they compose.
                    TextButton(onClick = { infoTarget = null; renameTarget = entry }) { Text("Rename") }
                    TextButton(onClick = { infoTarget = null; moveTarget = entry }) { Text("Move") }
                    if (!entry.isDirectory) {
                        TextButton(onClick = {
                            viewModel.extractFileEntry(serverSlug, fullPath)
                            infoTarget = null
                        }) { Text("Extract") }
                    }
                    // Delete only opens the confirmation dialog. Nothing is removed until that
                    // dialog is confirmed.
                    TextButton(onClick = { infoTarget = null; deleteTarget = entry }) {
                        Text("Delete", color = RefugeThreatRed)
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { infoTarget = null }) { Text("Close") } }
        )
    }

    // ── New file dialog ───────────────────────────────────────────
    if (showNewFile) {
        // Starts empty on every open. Unlike the folder dialog, there is no check against existing
        // names, and only blank input disables Create.
        var fileName by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showNewFile = false },
            containerColor = RefugePanel,
            title = { Text("New File") },
            text = {
                OutlinedTextField(
                    value = fileName,
                    onValueChange = { fileName = it },
                    label = { Text("File Name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(
                    enabled = fileName.isNotBlank(),
                    onClick = {
                        val name = fileName.trim()
                        showNewFile = false
                        viewModel.createFile(serverSlug, name)
                    }
                ) { Text("Create") }
            },
            dismissButton = { TextButton(onClick = { showNewFile = false }) { Text("Cancel") } }
        )
    }

    // ── Rename dialog ─────────────────────────────────────────────
    renameTarget?.let { entry ->
        var newName by remember { mutableStateOf(entry.name) }
        // This uses the same join as the info dialog. The source is this full path, and the target
        // is the trimmed new name. Rename stays disabled until the trimmed
        // name differs from the old one.
        val parentDir = uiState.currentPath
        val fullPath = if (parentDir.isNotBlank() && parentDir != "/") {
            if (parentDir.endsWith("/")) "$parentDir${entry.path}" else "$parentDir/${entry.path}"
        } else {
            entry.path
        }
        AlertDialog(
            onDismissRequest = { renameTarget = null },
            containerColor = RefugePanel,
            title = { Text("Rename ${entry.name}") },
            text = {
                OutlinedTextField(
                    value = newName,
                    onValueChange = { newName = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(
                    enabled = newName.isNotBlank() && newName.trim() != entry.name,
                    onClick = {
                        val from = fullPath
                        renameTarget = null
                        viewModel.renameFileEntry(serverSlug, from, newName.trim())
                    }
                ) { Text("Rename") }
            },
            dismissButton = { TextButton(onClick = { renameTarget = null }) { Text("Cancel") } }
        )
    }

    // ── Delete confirmation ───────────────────────────────────────
    deleteTarget?.let { entry ->
        val parentDir = uiState.currentPath
        // Same path join as the info dialog. The path is captured before deleteTarget is cleared,
        // so the call still has it after the dialog leaves composition.
        val fullPath = if (parentDir.isNotBlank() && parentDir != "/") {
            if (parentDir.endsWith("/")) "$parentDir${entry.path}" else "$parentDir/${entry.path}"
        } else {
            entry.path
        }
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            containerColor = RefugePanel,
            title = { Text("Delete") },
            text = { Text("Permanently delete \"${entry.name}\"?") },
            confirmButton = {
                TextButton(onClick = {
                    val path = fullPath
                    deleteTarget = null
                    viewModel.deleteFileEntry(serverSlug, path)
                }) {
                    Text("Delete", color = RefugeThreatRed)
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteTarget = null }) { Text("Cancel") }
            }
        )
    }

    // ── Move dialog ───────────────────────────────────────────────
    moveTarget?.let { entry ->
        var destination by remember { mutableStateOf("") }
        // Destination starts empty on each open and is sent untrimmed. The move reuses
        // renameFileEntry with the joined source path and the typed destination. Move stays
        // disabled when the destination is blank or exactly equals the source path string.
        val parentDir = uiState.currentPath
        val fullPath = if (parentDir.isNotBlank() && parentDir != "/") {
            if (parentDir.endsWith("/")) "$parentDir${entry.path}" else "$parentDir/${entry.path}"
        } else {
            entry.path
        }
        AlertDialog(
            onDismissRequest = { moveTarget = null },
            containerColor = RefugePanel,
            title = { Text("Move ${entry.name}") },
            text = {
                OutlinedTextField(
                    value = destination,
                    onValueChange = { destination = it },
                    label = { Text("Destination Path") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(
                    enabled = destination.isNotBlank() && destination != fullPath,
                    onClick = {
                        val from = fullPath
                        val to = destination
                        moveTarget = null
                        viewModel.renameFileEntry(serverSlug, from, to)
                    }
                ) { Text("Move") }
            },
            dismissButton = { TextButton(onClick = { moveTarget = null }) { Text("Cancel") } }
        )
    }
}

// ── Full-screen code editor ───────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FileEditScreen(
    path: String,
    text: String,
    saving: Boolean,
    onTextChange: (String) -> Unit,
    onSave: () -> Unit,
    onBack: () -> Unit
) {
    // Shows the last path segment as the title, or "Editor" when that segment is blank, such as
    // for a path ending in "/".
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(path.substringAfterLast("/").ifBlank { "Editor" }, maxLines = 1)
                        // substringAfterLast returns the whole string when there is no "/", so the
                        // full-path subtitle shows only for paths that contain a slash. For
                        // example, "/a/b.txt" shows "b.txt" over "/a/b.txt".
                        if (path.isNotBlank() && path != path.substringAfterLast("/")) {
                            Text(
                                path,
                                style = MaterialTheme.typography.labelSmall,
                                color = RefugeAsh,
                                maxLines = 1
                            )
                        }
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
                actions = {
                    IconButton(onClick = onSave, enabled = !saving) {
                        // While saving, the button is disabled and shows a spinner, so a second
                        // save cannot be started from here.
                        if (saving) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 2.dp
                            )
                        } else {
                            Icon(Icons.Filled.Check, "Save")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = RefugePanel,
                    titleContentColor = RefugeBone
                )
            )
        },
        containerColor = RefugeMidnight
    ) { padding ->
        val lines = text.lines()
        // One vertical scroll wraps both the gutter and the text field, so the line numbers move
        // together with the text.
        val scroll = rememberScrollState()
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(RefugeCharcoal)
                .verticalScroll(scroll)
        ) {
            // Line numbers, Xcode-style gutter.
            Column(
                modifier = Modifier
                    .background(RefugePanel)
                    .padding(horizontal = 6.dp, vertical = 8.dp)
            ) {
                // text.lines() splits on line breaks and keeps a trailing empty line, so "a\nb\n"
                // gets three numbers. The numbers start at 1.
                lines.indices.forEach { index ->
                    Text(
                        text = "${index + 1}",
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontFamily = FontFamily.Monospace,
                            fontSize = 12.sp,
                            lineHeight = 20.sp
                        ),
                        color = RefugeAsh.copy(alpha = 0.5f),
                        textAlign = TextAlign.End,
                        modifier = Modifier.width(34.dp)
                    )
                }
            }
            // Font size and line height match the gutter's 12sp and 20sp, keeping each number
            // level with its line. The horizontal scroll gives the field unbounded width, so lines
            // do not wrap out of step with the gutter.
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = RefugeBone,
                    fontFamily = FontFamily.Monospace,
                    fontSize = 12.sp,
                    lineHeight = 20.sp
                ),
                cursorBrush = SolidColor(RefugeAmber),
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 8.dp, vertical = 8.dp)
            )
        }
    }
}

// ── Breadcrumb bar ────────────────────────────────────────────────

@Composable
private fun BreadcrumbBar(
    segments: List<PathSegment>,
    onSegmentTapped: (PathSegment) -> Unit,
    onRootTapped: () -> Unit
) {
    // Scrolls sideways so deep paths stay reachable. The root icon comes first and always reloads
    // the roots list.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = RefugePanel,
        tonalElevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Root
            Icon(Icons.Filled.Folder, contentDescription = null, tint = RefugeAmber,
                modifier = Modifier.size(18.dp).clickable { onRootTapped() })

            // Each segment gets a chevron and a clickable label. Only the last segment, the
            // current folder, is drawn in amber.
            segments.forEachIndexed { index, segment ->
                Icon(Icons.AutoMirrored.Filled.NavigateNext, null, tint = RefugeAsh,
                    modifier = Modifier.size(16.dp))
                Text(
                    segment.label,
                    modifier = Modifier.clickable { onSegmentTapped(segment) },
                    style = MaterialTheme.typography.bodySmall,
                    color = if (index == segments.lastIndex) RefugeAmber else RefugeBone
                )
            }
        }
    }
}

// ── File list ─────────────────────────────────────────────────────

@Composable
private fun FileList(
    entries: List<FileEntry>,
    onFileTapped: (String) -> Unit,
    onFolderTapped: (String) -> Unit,
    onLongPress: (FileEntry) -> Unit
) {
    // Folders and files share one list, and each row sends a tap to the folder or file callback
    // according to isDirectory.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 4.dp)
    ) {
        // Rows are keyed by path. LazyColumn requires unique keys, so the paths in one listing
        // must differ.
        items(entries, key = { it.path }) { entry ->
            FileEntryRow(
                entry = entry,
                onClick = { if (entry.isDirectory) onFolderTapped(entry.path) else onFileTapped(entry.path) },
                onLongClick = { onLongPress(entry) }
            )
        }
    }
}

/**
 * A single card handles both gestures through combinedClickable: a tap opens the entry, and a long
 * press opens the info dialog.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun FileEntryRow(
    entry: FileEntry,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    val icon = if (entry.isDirectory) Icons.Filled.Folder
               else Icons.AutoMirrored.Filled.InsertDriveFile
    val iconColor = if (entry.isDirectory) RefugeAmber else RefugeAsh

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = RefugePanel,
            contentColor = RefugeBone
        ),
        border = BorderStroke(1.dp, RefugeFog)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, contentDescription = null, tint = iconColor,
                 modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(entry.name, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                // The raw modifiedUtc string is shown here. The info dialog formats it instead.
                if (entry.modifiedUtc.isNotBlank()) {
                    Text(
                        text = entry.modifiedUtc,
                        style = MaterialTheme.typography.labelSmall,
                        color = RefugeAsh
                    )
                }
            }
            // Directories show no size column.
            if (!entry.isDirectory) {
                Text(
                    text = formatFileSize(entry.size),
                    style = MaterialTheme.typography.labelSmall,
                    color = RefugeAsh
                )
            }
        }
    }
}

// ── File viewer sheet ─────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FileViewerSheet(
    content: FileContent?,
    isLoading: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onEdit: (FileContent) -> Unit,
    onShare: (FileContent) -> Unit,
    onDelete: (FileContent) -> Unit
) {
    // The scaffold state drives the expand call and the collapse detection in the effect below.
    val sheetState = rememberBottomSheetScaffoldState()
    // The sheet's peek height is 0, so it is expanded as soon as the viewer is shown.
    // Once expanded, a swipe down that collapses it closes the viewer like the Close button.
    LaunchedEffect(Unit) {
        sheetState.bottomSheetState.expand()
        // snapshotFlow emits the current value first, which is Expanded once expand() has
        // returned, so first() suspends until the sheet moves to any other value.
        snapshotFlow { sheetState.bottomSheetState.currentValue }.first { it != SheetValue.Expanded }
        onDismiss()
    }

    BottomSheetScaffold(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 200.dp, max = 500.dp)
                    .padding(16.dp)
            ) {
                // The branches are checked in order, so loading hides any error or content, and an
                // error hides content. When none applies, only the Close button is shown.
                when {
                    isLoading -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = RefugeAmber
                    )
                    error != null -> Text(error, color = RefugeThreatRed)
                    content != null -> {
                        Text(content.path, style = MaterialTheme.typography.titleSmall)
                        // The size line is hidden when the reported size is zero or less.
                        if (content.size > 0) {
                            Text(
                                formatFileSize(content.size),
                                style = MaterialTheme.typography.labelSmall,
                                color = RefugeAsh
                            )
                        }
                        Row {
                            TextButton(onClick = { onEdit(content) }) { Text("Edit") }
                            TextButton(onClick = { onShare(content) }) { Text("Download") }
                            TextButton(onClick = { onDelete(content) }) {
                                Text("Delete", color = RefugeThreatRed)
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        // A null content string is shown as empty text, while the buttons above
                        // still act on the same FileContent.
                        Text(
                            text = content.content ?: "",
                            style = MaterialTheme.typography.bodySmall.copy(
                                fontFamily = androidx.compose.ui.text.font.FontFamily.Monospace
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 400.dp)
                                .verticalScroll(rememberScrollState())
                        )
                    }
                }
                // Close calls onDismiss directly rather than collapsing the sheet first.
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                    Text("Close")
                }
            }
        },
        scaffoldState = sheetState,
        sheetPeekHeight = 0.dp,
        sheetContainerColor = RefugeMidnight,
        containerColor = RefugeMidnight
    ) {
        // Empty body — this composable only renders the sheet
    }
}

// ── Helpers ───────────────────────────────────────────────────────

private fun formatFileSize(bytes: Long): String = when {
    // Uses binary units with one decimal, and Locale.US keeps the decimal point fixed. For
    // example, 1023 gives "1023 B", 1536 gives "1.5 KB", and 3 × 1024³ gives "3.0 GB".
    bytes < 1024        -> "$bytes B"
    bytes < 1024 * 1024 -> "${"%.1f".format(Locale.US, bytes / 1024.0)} KB"
    bytes < 1024 * 1024 * 1024 -> "${"%.1f".format(Locale.US, bytes / (1024.0 * 1024))} MB"
    else -> "${"%.1f".format(Locale.US, bytes / (1024.0 * 1024 * 1024))} GB"
}

/**
 * Instant.parse accepts ISO-8601 instants in UTC, such as ones ending in "Z". The result is shown
 * in the device's time zone as "MMM d, HH:mm".
 */
private fun formatFileDate(utcString: String): String =
    if (utcString.isBlank()) {
        ""
    } else {
        try {
            java.time.Instant.parse(utcString)
                .atZone(java.time.ZoneId.systemDefault())
                .format(java.time.format.DateTimeFormatter.ofPattern("MMM d, HH:mm", Locale.getDefault()))
        } catch (e: Exception) {
            // Any parse failure shows the first ten characters of the raw text instead, or the
            // whole string if it is shorter.
            utcString.take(10)  // fallback to date prefix
        }
    }

/** Display name of a picked document (OpenableColumns.DISPLAY_NAME). */
private fun fileDisplayName(context: Context, uri: Uri): String =
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment ?: "upload.bin"

/** Reads the picked document fully, failing fast past the upload cap. */
private fun readUpload(context: Context, uri: Uri): ByteArray {
    // The cap is 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that size is accepted, and
    // one byte more throws.
    val max = 10 * 1024 * 1024
    val buffer = java.io.ByteArrayOutputStream()
    // A null stream from openInputStream is turned into an IOException, so the caller's catch
    // reports it like any read failure.
    context.contentResolver.openInputStream(uri)?.use { input ->
        val chunk = ByteArray(16 * 1024)
        var total = 0
        while (true) {
            val read = input.read(chunk)
            if (read < 0) break
            total += read
            // The running total is checked before the chunk is buffered, so the buffer never holds
            // more than the cap. Reading stops at the first chunk that crosses it.
            if (total > max) throw java.io.IOException("Uploads are limited to 10 MB")
            buffer.write(chunk, 0, read)
        }
    } ?: throw java.io.IOException("Could not open the selected file")
    return buffer.toByteArray()
}
