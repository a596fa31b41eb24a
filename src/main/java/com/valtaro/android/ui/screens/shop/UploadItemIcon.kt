/*
 * Reads the chosen image off the main thread, passes its bytes and MIME type to the view model's
 * upload, then hides the icon dialog.
 */
package com.valtaro.android.ui.screens.shop

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun uploadItemIcon(
    viewModel: ShopViewModel,
    serverSlug: String,
    name: String,
    context: Context,
    uri: Uri,
    showIconDialog: MutableState<Boolean>,
) {
    try {
        val bytes = withContext(Dispatchers.IO) {
            // A null stream makes error throw, and the catch below turns that into a reported icon
            // error.
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: error("Could not read selected image")
        }
        val contentType = context.contentResolver.getType(uri)
        viewModel.uploadItemIcon(serverSlug, name, bytes, contentType)
        // This line is skipped on any failure, so the dialog stays open.
        showIconDialog.value = false
    } catch (error: Exception) {
        viewModel.reportIconError("Icon upload failed: ${error.message ?: "could not read image"}")
    }
}
