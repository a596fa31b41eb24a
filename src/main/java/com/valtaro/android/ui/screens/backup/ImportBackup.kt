/*
 * Loads a picked backup document on the IO dispatcher by reading its display name and full
 * contents, then hands both to the view model or reports the error message.
 */
package com.valtaro.android.ui.screens.backup

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importBackup(
    vm: BackupViewModel,
    context: Context,
    uri: Uri,
) {
    try {
        val loaded = withContext(Dispatchers.IO) {
            displayName(context, uri) to readBackup(context, uri)
        }
        // A failure in either the name lookup or the read skips selectFile and goes to
        // fileLoadFailed.
        vm.selectFile(loaded.first, loaded.second)
    } catch (e: Throwable) {
        vm.fileLoadFailed(e.message ?: "Could not read the selected backup")
    }
}

/** The picked document's display name, or the last path segment when the provider reports none. */
internal fun displayName(context: Context, uri: Uri): String =
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    } ?: uri.lastPathSegment ?: "backup.zip"

/**
 * Reads the whole document into memory, and turns a null stream into an IOException.
 */
internal fun readBackup(context: Context, uri: Uri): ByteArray =
    context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IOException("Could not open the selected backup")
