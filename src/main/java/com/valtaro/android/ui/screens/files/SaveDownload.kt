/*
 * Writes downloaded bytes to a user-chosen content URI on the IO dispatcher. It then tells the
 * view model that the save succeeded or failed, using the exception's message or a fallback text.
 */
package com.valtaro.android.ui.screens.files

import android.content.Context
import android.net.Uri
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveDownload(
    viewModel: FileBrowserViewModel,
    context: Context,
    uri: Uri,
    bytes: ByteArray,
) {
    try {
        withContext(Dispatchers.IO) {
            (context.contentResolver.openOutputStream(uri, "w")
                ?: throw IOException("Could not open the selected destination"))
                .use { it.write(bytes) }
        }
        viewModel.downloadSaved()
    } catch (throwable: Throwable) {
        viewModel.downloadSaveFailed(throwable.message ?: "Could not save the download")
    }
}
