/*
 * Runs a remote file browser for one server slug through ApiService and publishes each change as a
 * new FileBrowserUiState through a StateFlow. Navigation calls first set a loading state, then a
 * coroutine fetches roots or a directory and writes back either the results or an error.
 * File-changing actions go through operate, which allows one at a time and relies on
 * refreshCurrent to reload the current listing and clear the busy flag. Viewing, editing and
 * downloading have their own flags, and the screen calls the download callbacks to release the
 * downloaded bytes.
 */
package com.valtaro.android.ui.screens.files

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.FileDeleteRequest
import com.valtaro.android.data.model.FileEntry
import com.valtaro.android.data.model.FileExtractRequest
import com.valtaro.android.data.model.FileMkdirRequest
import com.valtaro.android.data.model.FileRenameRequest
import com.valtaro.android.data.model.FileSaveRequest
import com.valtaro.android.data.model.isDirectory
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlin.comparisons.compareByDescending
import kotlin.comparisons.thenBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

// Picks the separator that matches the parent so child paths stay path-coherent.
internal fun joinPath(parent: String, child: String): String {
    // An empty parent means the child is joined to nothing, so only its leading separators are
    // stripped: ("", "/etc") gives "etc".
    if (parent.isBlank()) {
        return child.trimStart('/', '\\')
    }
    // Backslash is used only for a parent that has backslashes and no forward slash. ("C:\Users",
    // "docs") gives "C:\Users\docs", and ("/srv/", "/logs") gives "/srv/logs".
    val sep = if (parent.contains('\\') && !parent.contains('/')) "\\" else "/"
    return parent.trimEnd('/', '\\') + sep + child.trimStart('/', '\\')
}

@HiltViewModel
class FileBrowserViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    /**
     * This is the single source of truth. Every writer reads the latest value and copies it, so
     * fields it does not name keep their values.
     */
    private val _uiState = MutableStateFlow(FileBrowserUiState())
    val uiState: StateFlow<FileBrowserUiState> = _uiState.asStateFlow()

    // ── Roots ──────────────────────────────────────────────────────────────────

    fun loadRoots(serverSlug: String) {
        // The breadcrumb is reset before the request so the screen shows the roots level at once.
        // On failure the earlier roots list is kept.
        _uiState.value = _uiState.value.copy(
            currentPath = "",
            isAtRoots = true,
            pathSegments = listOf(PathSegment("Roots", "")),
            isLoading = true,
            error = null,
        )
        viewModelScope.launch {
            runCatching {
                api.getFileRoots(serverSlug)
            }.onSuccess { response ->
                _uiState.value = _uiState.value.copy(
                    roots = response.roots,
                    entries = emptyList(),
                    isLoading = false,
                )
            }.onFailure {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = it.friendlyError("Failed to load file roots"),
                )
            }
        }
    }

    // ── Directory listing ──────────────────────────────────────────────────────

    fun loadDirectory(serverSlug: String, path: String) {
        // A blank path is treated as the roots level rather than being sent as a directory
        // listing.
        if (path.isBlank()) {
            loadRoots(serverSlug)
            return
        }
        // currentPath changes before the fetch, so navigateDown and file operations use the new
        // path even while the listing is still loading.
        _uiState.value = _uiState.value.copy(
            currentPath = path,
            isAtRoots = false,
            isLoading = true,
            error = null,
        )
        viewModelScope.launch {
            runCatching {
                api.listFiles(serverSlug, path)
            }.onSuccess { response ->
                if (!response.error.isNullOrBlank()) {
                    // An error in the response body keeps the old entries but shows the server's
                    // message.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = response.error,
                    )
                    return@onSuccess
                }
                // The server's path is preferred, in case it returns the path in another form. The
                // breadcrumbs need roots already loaded to find the matching root.
                val segments = buildPathSegments(response.path.ifBlank { path })
                // Directories come first, then names are sorted without regard to case: [b.txt, A,
                // a.txt] becomes [A, a.txt, b.txt].
                val sorted = response.entries.sortedWith(
                    compareByDescending<FileEntry> { it.isDirectory }
                        .thenBy { it.name.lowercase() }
                )
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    entries = sorted,
                    currentPath = response.path.ifBlank { path },
                    pathSegments = segments,
                )
            }.onFailure {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = it.friendlyError("Failed to load directory"),
                )
            }
        }
    }

    /**
     * navigateToPath is the entry point for breadcrumb taps; a crumb's empty path leads to
     * loadRoots.
     */
    fun navigateToPath(serverSlug: String, path: String) {
        if (path.isBlank()) {
            loadRoots(serverSlug)
        } else {
            loadDirectory(serverSlug, path)
        }
    }

    fun navigateDown(serverSlug: String, dirName: String) {
        // The child path is built from the separator style of the current path, as joinPath
        // decides.
        val current = _uiState.value.currentPath
        val newPath = joinPath(current, dirName)
        loadDirectory(serverSlug, newPath)
    }

    fun navigateToRoot(serverSlug: String) {
        loadRoots(serverSlug)
    }

    // ── File read/edit ─────────────────────────────────────────────────────────

    fun readFile(serverSlug: String, path: String) {
        // The previous content is cleared first so a stale file is never shown while the new one
        // loads.
        _uiState.value = _uiState.value.copy(
            fileContent = null,
            isLoadingContent = true,
            contentError = null,
        )
        viewModelScope.launch {
            runCatching {
                api.readFile(serverSlug, path)
            }.onSuccess { response ->
                if (!response.error.isNullOrBlank()) {
                    _uiState.value = _uiState.value.copy(
                        isLoadingContent = false,
                        contentError = response.error,
                    )
                    return@onSuccess
                }
                _uiState.value = _uiState.value.copy(
                    isLoadingContent = false,
                    fileContent = response,
                )
            }.onFailure {
                _uiState.value = _uiState.value.copy(
                    isLoadingContent = false,
                    contentError = it.friendlyError("Failed to read file"),
                )
            }
        }
    }

    /**
     * The edit buffer and edit path are kept here; only cancelEditing or a successful save clears
     * them.
     */
    fun closeFileViewer() {
        _uiState.value = _uiState.value.copy(
            fileContent = null,
            isLoadingContent = false,
            contentError = null,
            isEditing = false,
        )
    }

    fun startEditing(path: String, content: String) {
        _uiState.value = _uiState.value.copy(
            isEditing = true,
            editText = content,
            editPath = path,
            opError = null,
        )
    }

    fun updateEditText(text: String) {
        _uiState.value = _uiState.value.copy(editText = text)
    }

    fun cancelEditing() {
        _uiState.value = _uiState.value.copy(
            isEditing = false,
            editText = "",
            editPath = "",
        )
    }

    fun saveFile(serverSlug: String) {
        val state = _uiState.value
        // Saving needs a target set by startEditing; with no target it does nothing.
        if (state.editPath.isBlank()) return
        // The snapshot in state is what gets sent, so text typed after pressing save is not part
        // of this request.
        _uiState.value = state.copy(
            isSavingFile = true,
            opError = null,
        )
        viewModelScope.launch {
            runCatching {
                val response = api.saveFile(serverSlug, FileSaveRequest(state.editPath, state.editText))
                // A body-level error is thrown so the shared onFailure branch reports it.
                if (!response.error.isNullOrBlank()) throw IOException(response.error)
                _uiState.value = _uiState.value.copy(
                    fileContent = null,
                    isEditing = false,
                    editText = "",
                    editPath = "",
                    isSavingFile = false,
                    opMessage = "Saved ${state.editPath.substringAfterLast('/')} (${response.size} bytes)",
                )
                // refreshCurrent is given no message, so it keeps the "Saved …" message just set.
                // If the reload fails, the save has still succeeded but an error is shown.
                refreshCurrent(serverSlug)
            }.onFailure {
                _uiState.value = _uiState.value.copy(
                    isSavingFile = false,
                    opError = it.friendlyError("Save failed"),
                )
            }
        }
    }

    fun createFile(serverSlug: String, fileName: String) {
        // A new file is created by saving empty content at the joined path. The name is trimmed so
        // stray spaces from the dialog do not reach the server.
        val fullPath = joinPath(_uiState.value.currentPath, fileName.trim())
        operate("create-file") {
            val response = api.saveFile(serverSlug, FileSaveRequest(fullPath, ""))
            if (!response.error.isNullOrBlank()) throw IOException(response.error)
            refreshCurrent(serverSlug, "Created ${fileName.trim()}")
        }
    }

    fun uploadFile(serverSlug: String, fileBytes: ByteArray, fileName: String) {
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes and is checked on the client before any
        // request. A larger file only sets opError.
        if (fileBytes.size > 10 * 1024 * 1024) {
            _uiState.value = _uiState.value.copy(
                opError = "Uploads are limited to 10 MB",
            )
            return
        }
        // The folder is captured before the coroutine starts, so navigating during the upload does
        // not change where the file goes.
        val currentPath = _uiState.value.currentPath
        operate("upload") {
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    fileName,
                    fileBytes.toRequestBody("application/octet-stream".toMediaType()),
                )
                .build()
            val response = api.uploadFile(serverSlug, currentPath, body)
            if (!response.error.isNullOrBlank()) throw IOException(response.error)
            // Names the server returns are joined, e.g. ["a.txt","b.txt"] gives "a.txt, b.txt". An
            // empty list falls back to the local file name.
            refreshCurrent(serverSlug, "Uploaded ${response.uploaded.joinToString().ifBlank { fileName }}")
        }
    }

    fun mkdir(serverSlug: String, name: String) {
        val fullPath = joinPath(_uiState.value.currentPath, name.trim())
        // An empty action string is still non-null, so it blocks other operations like any other
        // action.
        operate("") {
            val response = api.mkdirFile(serverSlug, FileMkdirRequest(fullPath))
            // mkdir, delete and rename check the ok flag, while save, upload and extract check for
            // a non-blank error field.
            if (!response.ok) throw IOException(response.error ?: "Could not create folder")
            refreshCurrent(serverSlug, "Created folder ${name.trim()}")
        }
    }

    fun deleteFileEntry(serverSlug: String, path: String) {
        operate("delete") {
            val response = api.deleteFile(serverSlug, FileDeleteRequest(path))
            if (!response.ok) throw IOException(response.error ?: "Delete failed")
            refreshCurrent(serverSlug, "Deleted ${path.substringAfterLast('/')}")
        }
    }

    fun renameFileEntry(serverSlug: String, path: String, newName: String) {
        operate("rename") {
            val response = api.renameFile(serverSlug, FileRenameRequest(path, newName.trim()))
            if (!response.ok) throw IOException(response.error ?: "Rename failed")
            refreshCurrent(serverSlug, "Renamed to ${newName.trim()}")
        }
    }

    fun extractFileEntry(serverSlug: String, path: String, destination: String = "") {
        operate("extract") {
            val response = api.extractFile(serverSlug, FileExtractRequest(path, destination.trim()))
            if (!response.error.isNullOrBlank()) throw IOException(response.error)
            refreshCurrent(serverSlug, "Extracted ${path.substringAfterLast('/')}")
        }
    }

    /**
     * Fetches a file's raw bytes from the agent. When they land, [FileBrowserUiState.downloadBytes]
     * is set and the download request id is bumped so the screen can save them.
     */
    fun downloadFileEntry(serverSlug: String, path: String) {
        // Only one download runs at a time; a second request while one is in progress is ignored.
        if (_uiState.value.isDownloading) return
        _uiState.value = _uiState.value.copy(
            isDownloading = true,
            opError = null,
        )
        viewModelScope.launch {
            runCatching {
                val response = api.downloadFile(serverSlug, path)
                if (!response.isSuccessful) throw IOException("Download failed (${response.code()})")
                // Reading the whole body blocks, so it runs on the IO dispatcher. A missing body
                // is treated as a failure.
                val bytes = withContext(Dispatchers.IO) {
                    response.body()?.bytes()
                        ?: throw IOException("The server returned an empty download")
                }
                // For the header attachment; filename="report.txt" this yields report.txt. With no
                // filename= part, the last path segment is used, and then "download.bin".
                val disposition = response.headers()["Content-Disposition"].orEmpty()
                val name = disposition.substringAfter("filename=", "")
                    .substringBefore(';')
                    .trim()
                    .trim('"')
                    .ifBlank { path.substringAfterLast('/').ifBlank { "download.bin" } }
                bytes to name
            }.onSuccess { (bytes, name) ->
                _uiState.value = _uiState.value.copy(
                    isDownloading = false,
                    downloadBytes = bytes,
                    downloadFileName = name,
                    downloadRequestId = _uiState.value.downloadRequestId + 1,
                )
            }.onFailure {
                _uiState.value = _uiState.value.copy(
                    isDownloading = false,
                    opError = it.friendlyError("Download failed"),
                )
            }
        }
    }

    /**
     * The screen calls this after writing the file. It frees the held bytes so the same download
     * is not saved again.
     */
    fun downloadSaved() {
        _uiState.value = _uiState.value.copy(
            opMessage = "Download saved",
            downloadBytes = null,
        )
    }

    fun downloadCancelled() {
        _uiState.value = _uiState.value.copy(downloadBytes = null)
    }

    fun downloadSaveFailed(error: String) {
        _uiState.value = _uiState.value.copy(
            opError = error,
            downloadBytes = null,
        )
    }

    fun clearOpMessage() {
        _uiState.value = _uiState.value.copy(opMessage = null)
    }

    fun clearOpError() {
        _uiState.value = _uiState.value.copy(opError = null)
    }

    fun reportOpError(error: String) {
        _uiState.value = _uiState.value.copy(opError = error)
    }

    // Runs one file operation at a time; a successful block clears busyAction through refreshCurrent.
    private fun operate(action: String, block: suspend () -> Unit) {
        // Any non-null busyAction, including "", rejects the new operation without any message.
        if (_uiState.value.busyAction != null) return
        _uiState.value = _uiState.value.copy(
            busyAction = action,
            opMessage = null,
            opError = null,
        )
        // On success nothing here resets busyAction; the block must end by calling refreshCurrent,
        // or the browser stays busy.
        viewModelScope.launch {
            runCatching { block() }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        busyAction = null,
                        opError = it.friendlyError("File operation failed"),
                    )
                }
        }
    }

    /**
     * This runs inside the caller's coroutine, and its errors propagate to the caller's
     * runCatching.
     */
    private suspend fun refreshCurrent(serverSlug: String, message: String? = null) {
        // The listing is fetched for the current path at the time of the call, so navigating away
        // mid-operation refreshes the new location.
        val response = api.listFiles(serverSlug, _uiState.value.currentPath)
        if (!response.error.isNullOrBlank()) throw IOException(response.error)
        val sorted = response.entries.sortedWith(
            compareByDescending<FileEntry> { it.isDirectory }
                .thenBy { it.name.lowercase() }
        )
        _uiState.value = _uiState.value.copy(
            entries = sorted,
            busyAction = null,
            opMessage = message ?: _uiState.value.opMessage,
        )
    }

    // ── Breadcrumb helpers ─────────────────────────────────────────────────────

    private fun buildPathSegments(path: String): List<PathSegment> {
        val normalized = path.trimEnd('/')
        // Longer roots are tried first so a nested root wins. With roots /home and /home/user, the
        // path /home/user/x matches /home/user.
        val matchedRoot = _uiState.value.roots
            .sortedByDescending { it.path.length }
            .find { root ->
                val rootNorm = root.path.trimEnd('/')
                normalized.equals(rootNorm, ignoreCase = true) ||
                    normalized.startsWith("$rootNorm/", ignoreCase = true) ||
                    normalized.startsWith("$rootNorm\\", ignoreCase = true)
            }
        if (matchedRoot == null) {
            // If no root contains the path, the whole path becomes a single crumb after "Roots".
            return listOf(PathSegment("Roots", ""), PathSegment(path, path))
        }
        val crumbs = mutableListOf(
            PathSegment("Roots", ""),
            PathSegment(matchedRoot.name, matchedRoot.path),
        )
        val rootNorm = matchedRoot.path.trimEnd('/')
        // Example with root Home at "/home/" and path "/home/user/docs/": the remainder is
        // "user/docs", giving crumbs Roots, Home (/home/), user (/home/user), docs
        // (/home/user/docs).
        val remainder = normalized.removePrefix(rootNorm).trimStart('/')
        var accumulated = matchedRoot.path
        for (part in remainder.split('/').filter { it.isNotBlank() }) {
            accumulated = joinPath(accumulated, part)
            crumbs += PathSegment(part, accumulated)
        }
        return crumbs
    }

    private fun Throwable.friendlyError(fallback: String): String {
        if (this is HttpException) {
            // The error body can only be read once; any failure while reading it becomes "" so the
            // fallback message is used.
            val raw = runCatching { response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // This pulls the string value of an "error" key out of a JSON body:
            // {"error":"agent_offline"} gives agent_offline, which maps to a readable sentence.
            // Other codes are shown as they are.
            val code = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(raw)?.groupValues?.getOrNull(1)
            if (code != null) {
                return when (code) {
                    "agent_offline" -> "The server agent is offline"
                    "file_too_large" -> "The file exceeds the 10 MB limit"
                    else -> code
                }
            }
        }
        // Other errors use their own message; a null or blank message falls back to the given
        // text.
        return message?.ifBlank { fallback } ?: fallback
    }
}
