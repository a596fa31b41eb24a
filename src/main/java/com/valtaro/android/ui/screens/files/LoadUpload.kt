/*
 * Reads a picked file's display name and bytes off the main thread and stores them in the caller's
 * pendingUpload state. If reading fails, it reports an operation error instead.
 */
package com.valtaro.android.ui.screens.files

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadUpload(
    viewModel: FileBrowserViewModel,
    context: Context,
    uri: Uri,
    pendingUpload: MutableState<Pair<String, ByteArray>?>,
) {
    try {
        val upload = withContext(Dispatchers.IO) {
            fileDisplayName(context, uri) to readUpload(context, uri)
        }
        // This is set only after both reads succeed, so a partial pair is never stored.
        pendingUpload.value = upload
    } catch (throwable: Throwable) {
        viewModel.reportOpError(throwable.message ?: "Could not read the selected file")
    }
}
