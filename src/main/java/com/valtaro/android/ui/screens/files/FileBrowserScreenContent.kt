/*
 * Renders the body of the file browser for one server: a breadcrumb bar, an optional progress bar,
 * then exactly one content pane picked from the current UI state. Every user action is passed to
 * the view model along with the server slug held by this class, and the view model is expected to
 * update the shared state, which recomposes this content. The context menu callback only stores
 * the chosen entry in contextMenuEntry for whatever reads that state, so this class opens nothing
 * itself.
 */
package com.valtaro.android.ui.screens.files

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.FileEntry
import com.valtaro.android.ui.components.EmptyState
import com.valtaro.android.ui.components.ErrorState
import com.valtaro.android.ui.components.LoadingState
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Keeps no state of its own. Because uiState.value is read inside invoke, the composable
 * subscribes to that state and recomposes whenever it changes.
 */
internal class FileBrowserScreenContent(private val viewModel: FileBrowserViewModel, private val serverSlug: String, private val uiState: State<FileBrowserUiState>, private val contextMenuEntry: MutableState<FileEntry?>) {
    /**
     * Declared as an invoke operator, so an instance can be called like a composable function with
     * the scaffold padding.
     */
    @Composable
    operator fun invoke(scaffoldPadding: PaddingValues) {
        // The background comes before the padding in the modifier chain, so the midnight colour
        // also fills the inset area while the content sits inside it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(refugeMidnight)
                .padding(scaffoldPadding),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Breadcrumb bar
                BreadcrumbBar(
                    segments = uiState.value.pathSegments,
                    onSegmentClick = { segment ->
                        viewModel.navigateToPath(serverSlug, segment.path)
                    },
                    onRootClick = {
                        viewModel.navigateToRoot(serverSlug)
                    },
                )

                // Progress indicators
                if (uiState.value.busyAction != null || uiState.value.isDownloading) {
                    // Shown without a progress value, so it is indeterminate. It appears while any
                    // busy action or download is active, and disappears once both have cleared.
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth(),
                        color = refugeAmber,
                    )
                }

                // Content
                when {
                    // The branches are checked in order, so loading beats error, error beats
                    // roots, and roots beat the empty check. For example, a state with isLoading
                    // true and an error set still shows the loading view.
                    uiState.value.isLoading -> {
                        LoadingState(message = "Loading files...")
                    }

                    uiState.value.error != null -> {
                        // The non-null assertion relies on the branch condition just checked.
                        ErrorState(
                            message = uiState.value.error!!,
                            onRetry = {
                                if (uiState.value.isAtRoots) {
                                    // isAtRoots is read when Retry is tapped, not when the view
                                    // was composed, so the reload matches the state at that
                                    // moment.
                                    viewModel.loadRoots(serverSlug)
                                } else {
                                    viewModel.loadDirectory(serverSlug, uiState.value.currentPath)
                                }
                            },
                        )
                    }

                    uiState.value.isAtRoots -> {
                        // An empty roots list falls into this branch too and shows an empty list,
                        // because the empty-state branch is checked only after this one.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = 4.dp),
                        ) {
                            // Roots navigate down with their full path, while folder entries in
                            // the list below pass only their name.
                            items(uiState.value.roots) { root ->
                                ListItem(
                                    headlineContent = { Text(root.name) },
                                    supportingContent = { Text(root.path) },
                                    leadingContent = {
                                        Icon(Icons.Filled.Folder, contentDescription = null, tint = Color(0xFFF99D28))
                                    },
                                    colors = ListItemDefaults.colors(containerColor = refugeMidnight),
                                    modifier = Modifier.clickable { viewModel.navigateDown(serverSlug, root.path) },
                                )
                            }
                        }
                    }

                    uiState.value.entries.isEmpty() -> {
                        // Reached only away from the roots view, after loading and error are ruled
                        // out.
                        EmptyState(
                            icon = Icons.Filled.FolderOpen,
                            title = "Empty directory",
                            description = "This directory has no files",
                        )
                    }

                    else -> {
                        val currentPath = uiState.value.currentPath
                        // Folder clicks hand the bare name to navigateDown, but file clicks build
                        // a full path here before calling readFile.
                        FileList(
                            entries = uiState.value.entries,
                            onFolderClick = { name -> viewModel.navigateDown(serverSlug, name) },
                            onFileClick = { name ->
                                // Join the file name onto the directory shown when the list was composed
                                val path = if (currentPath.isBlank()) {
                                    // A blank directory yields the bare name, so "a.txt"
                                    // stays "a.txt"; "/" gives "/a.txt" in the branch below.
                                    name
                                } else if (currentPath.endsWith("/")) {
                                    // A directory that already ends with a slash is joined without
                                    // adding another one, so "/docs/" plus "a.txt" gives
                                    // "/docs/a.txt", the same result the next branch gives for
                                    // "/docs".
                                    currentPath + name
                                } else {
                                    "$currentPath/$name"
                                }
                                viewModel.readFile(serverSlug, path)
                            },
                            onContextMenu = { entry ->
                                contextMenuEntry.value = entry
                            },
                        )
                    }
                }
            }
        }
    }
}
