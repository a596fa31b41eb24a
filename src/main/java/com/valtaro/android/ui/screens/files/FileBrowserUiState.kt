/*
 * Holds the whole file-browser screen as one immutable snapshot: the location being browsed, the
 * listing, the open file and its edit buffer, the result of the last file operation and a pending
 * download. The view model replaces it with copy() on every change, so each field keeps its value
 * until a call changes it.
 */
package com.valtaro.android.ui.screens.files

import com.valtaro.android.data.model.FileContent
import com.valtaro.android.data.model.FileEntry
import com.valtaro.android.data.model.FilesRootEntry

// ── UI state ────────────────────────────────────────────────────────────────

data class FileBrowserUiState(
    val currentPath: String = "",
    val isAtRoots: Boolean = true,
    val roots: List<FilesRootEntry> = emptyList(),
    val pathSegments: List<PathSegment> = emptyList(),
    val entries: List<FileEntry> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val fileContent: FileContent? = null,
    val isLoadingContent: Boolean = false,
    val contentError: String? = null,
    val isEditing: Boolean = false,
    val editText: String = "",
    val editPath: String = "",
    val isSavingFile: Boolean = false,
    val busyAction: String? = null,
    val opMessage: String? = null,
    val opError: String? = null,
    val isDownloading: Boolean = false,
    val downloadBytes: ByteArray? = null,
    val downloadFileName: String = "download.bin",
    val downloadRequestId: Long = 0L,
)

/**
 * One breadcrumb: the text shown and the path it opens; an empty path stands for the list of
 * roots.
 */
data class PathSegment(val label: String, val path: String)
