/*
 * Builds the file browser's top app bar with a back button, a refresh button and three file
 * actions. Refresh asks the view model to reload the server's roots when the browser is at the
 * roots level, and otherwise to reload the current directory. Upload opens a system document
 * picker that accepts any MIME type. New file and new folder only set the caller's dialog flags to
 * true, so the caller shows the dialogs. The enabled states are read from uiState, so they update
 * whenever the state changes.
 */
package com.valtaro.android.ui.screens.files

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valtaro.android.ui.theme.refugePanel

/**
 * TopAppBar is experimental in Material3, so this opt-in is required.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FileBrowserTopBarContent(
    onNavigateBack: () -> Unit,
    uiState: State<FileBrowserUiState>,
    viewModel: FileBrowserViewModel,
    serverSlug: String,
    uploadLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    showCreateFileDialog: MutableState<Boolean>,
    showMkdirDialog: MutableState<Boolean>,
) {
    TopAppBar(
        title = { FileBrowserTitle() },
        navigationIcon = { FileBrowserNavigationIcon(onNavigateBack) },
        actions = {
            IconButton(onClick = remember(uiState, viewModel, serverSlug) {
                {
                    // The lambda reads uiState.value when it is clicked, not when it is created.
                    // The remembered lambda therefore always uses the current path, even though it
                    // is rebuilt only when the State object, view model or slug changes.
                    if (uiState.value.isAtRoots) viewModel.loadRoots(serverSlug)
                    else viewModel.loadDirectory(serverSlug, uiState.value.currentPath)
                }
            }) { FileBrowserRefreshIcon() }
            // File actions need an open directory and no operation in progress.
            IconButton(
                onClick = remember(uploadLauncher) {
                    { uploadLauncher.launch(arrayOf("*/*")) }
                },
                enabled = !uiState.value.isAtRoots && uiState.value.busyAction == null,
            ) { FileBrowserUploadIcon(uiState) }
            IconButton(
                onClick = remember { { showCreateFileDialog.value = true } },
                enabled = !uiState.value.isAtRoots && uiState.value.busyAction == null,
            ) { FileBrowserNewFileIcon() }
            IconButton(
                onClick = remember { { showMkdirDialog.value = true } },
                enabled = !uiState.value.isAtRoots && uiState.value.busyAction == null,
            ) { FileBrowserNewFolderIcon() }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = refugePanel),
    )
}
