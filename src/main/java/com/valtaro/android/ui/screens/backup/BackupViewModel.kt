/*
 * Runs a backup screen's state: it downloads a server's backup ZIP, and it uploads a chosen backup
 * file for preview and then restore, all through one MutableStateFlow of BState. Each method
 * replaces the state with a copy of the current value, changing only the fields it concerns. A
 * successful export holds the ZIP bytes in state, and the four export-save methods only update
 * save flags and release those bytes. Restore needs a selected file and a loaded preview.
 * Selecting a new file clears the old preview, so that file must be previewed before it can be
 * restored.
 */
package com.valtaro.android.ui.screens.backup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.IOException
import javax.inject.Inject

@HiltViewModel
class BackupViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    /**
     * Collectors of s always see a whole snapshot, because this value is only ever replaced by
     * copies and never changed in place.
     */
    private val mutableState = MutableStateFlow(BState())
    val s = mutableState.asStateFlow()

    fun export(slug: String) {
        // Set before the coroutine starts, so the busy flag shows at once and errors or messages
        // from earlier actions are cleared.
        mutableState.value = mutableState.value.copy(exporting = true, error = null, message = null)
        viewModelScope.launch {
            try {
                val response = api.exportBackup(slug)
                // A non-2xx response becomes an IOException, so the single catch handles it too; a
                // 404, for example, reads "Export failed (404)".
                if (!response.isSuccessful) throw IOException("Export failed (${response.code()})")
                val bytes = response.body()?.bytes() ?: throw IOException("The server returned an empty backup")
                // For example, attachment; filename="srv-backup.zip" gives srv-backup.zip. A
                // missing header, or a name not ending in .zip, falls back to
                // valtaro-<slug>-backup.zip.
                val disposition = response.headers()["Content-Disposition"].orEmpty()
                // Use the server's file name only if it names a ZIP file.
                val fileName = disposition.substringAfter("filename=", "")
                    .substringBefore(';').trim().trim('"').takeIf { it.endsWith(".zip", ignoreCase = true) }
                    ?: "valtaro-$slug-backup.zip"
                // exportRequestId goes up by one on every successful export. Two exports with the
                // same name and bytes therefore still produce distinct states.
                mutableState.value = mutableState.value.copy(
                    exporting = false, exportBytes = bytes, exportFileName = fileName,
                    exportRequestId = mutableState.value.exportRequestId + 1,
                )
            } catch (e: Throwable) {
                mutableState.value = mutableState.value.copy(
                    exporting = false, error = friendlyError(e, "Backup export failed"),
                )
            }
        }
    }

    fun beginExportSave() {
        mutableState.value = mutableState.value.copy(savingExport = true, error = null)
    }

    /**
     * After a save, successful or failed, exportBytes is cleared so the ZIP is no longer kept in
     * state.
     */
    fun exportSaved() {
        mutableState.value = mutableState.value.copy(
            savingExport = false, exportBytes = null, message = "Backup ZIP saved",
        )
    }

    fun exportSaveFailed(error: String) {
        mutableState.value = mutableState.value.copy(
            savingExport = false, exportBytes = null, error = error,
        )
    }

    /**
     * savingExport is left as it was here, and only the bytes and message change.
     */
    fun exportCancelled() {
        mutableState.value = mutableState.value.copy(
            exportBytes = null, message = "Export cancelled",
        )
    }

    fun beginFileLoad() {
        mutableState.value = mutableState.value.copy(loadingFile = true, error = null, message = null)
    }

    /**
     * preview and counts are reset, so restore stays blocked until this file has been previewed.
     */
    fun selectFile(name: String, bytes: ByteArray) {
        mutableState.value = mutableState.value.copy(
            loadingFile = false, selectedFileName = name, selectedBytes = bytes,
            preview = null, counts = emptyMap(),
            message = "Backup selected. Preview it before restoring.",
        )
    }

    fun fileLoadFailed(error: String) {
        mutableState.value = mutableState.value.copy(loadingFile = false, error = error)
    }

    fun updateOptions(options: BackupRestoreOptions) {
        mutableState.value = mutableState.value.copy(options = options, message = null)
    }

    fun preview(slug: String) {
        // With no file selected this returns silently and leaves the state unchanged.
        val bytes = mutableState.value.selectedBytes ?: return
        val name = mutableState.value.selectedFileName ?: "backup.zip"
        mutableState.value = mutableState.value.copy(previewing = true, preview = null, error = null, message = null)
        viewModelScope.launch {
            try {
                // Preview uploads only the file part; the restore options are not sent.
                val preview = api.previewBackup(slug, backupMultipart(name, bytes))
                mutableState.value = mutableState.value.copy(
                    previewing = false, preview = preview,
                    message = "Preview loaded. Review the tables and restore options below.",
                )
            } catch (e: Throwable) {
                mutableState.value = mutableState.value.copy(
                    previewing = false, error = friendlyError(e, "Could not preview this backup"),
                )
            }
        }
    }

    fun restore(slug: String) {
        // Bytes, name, preview check and options are all read from this one snapshot.
        val current = mutableState.value
        val bytes = current.selectedBytes ?: return
        val name = current.selectedFileName ?: "backup.zip"
        // Restore does nothing until a preview has loaded for the current file.
        if (current.preview == null) return
        mutableState.value = current.copy(restoring = true, error = null, message = null)
        viewModelScope.launch {
            try {
                val result = api.restoreBackup(slug, backupMultipart(name, bytes, current.options))
                // The server can report failure with ok false in a successful response. Its error
                // text, or "Restore failed", then reaches the user as the exception message.
                if (!result.ok) throw IOException(result.error ?: "Restore failed")
                mutableState.value = mutableState.value.copy(
                    restoring = false, counts = result.counts,
                    message = "Restore completed successfully",
                )
            } catch (e: Throwable) {
                mutableState.value = mutableState.value.copy(
                    restoring = false, error = friendlyError(e, "Restore failed"),
                )
            }
        }
    }

    private fun backupMultipart(
        fileName: String, bytes: ByteArray, options: BackupRestoreOptions? = null,
    ): MultipartBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
            "file", fileName, bytes.toRequestBody("application/zip".toMediaType()),
        )
        // Options are only passed by restore. Each flag is sent as the text "true" or "false",
        // followed by teleportsMode.
        options?.let {
            mapOf(
                "restoreWallets" to it.restoreWallets,
                "restorePlayerStats" to it.restorePlayerStats,
                "restorePlayerSettings" to it.restorePlayerSettings,
                "restoreTeleports" to it.restoreTeleports,
                "restoreBans" to it.restoreBans,
                "restoreWhitelist" to it.restoreWhitelist,
                "restorePlayerNotes" to it.restorePlayerNotes,
                "restoreClaims" to it.restoreClaims,
                "restoreWaypoints" to it.restoreWaypoints,
                "restoreMail" to it.restoreMail,
                "restoreDiscordRouting" to it.restoreDiscordRouting,
                "restorePurchases" to it.restorePurchases,
            ).forEach { (k, v) -> builder.addFormDataPart(k, v.toString()) }
            builder.addFormDataPart("teleportsMode", it.teleportsMode)
        }
        return builder.build()
    }

    /**
     * Turns a failure into user-facing text. It prefers a server-supplied message, then the
     * exception's own message, then the fallback.
     */
    private fun friendlyError(error: Throwable, fallback: String): String {
        // For a body like {"error":"Server offline"}, the result is Server offline. If the body
        // can't be read, it becomes an empty string and the checks below apply.
        if (error is HttpException) {
            // Prefer the "error" field of a JSON error body when the server sent one.
            runCatching { error.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
                .let { body ->
                    Regex("\"error\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)?.let { return it }
                }
        }
        // A null or blank message gives the fallback, for example "Restore failed".
        return error.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
