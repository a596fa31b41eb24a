/*
 * Uploads raw image bytes as an item's icon on a server and reports the outcome through the view
 * model's UI state. adminBusy stays set while the request runs, and iconVersion changes only after
 * an accepted upload.
 */
package com.valtaro.android.ui.screens.shop

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun uploadItemIconBody(
    bytes: ByteArray,
    viewModel: ShopViewModel,
    serverSlug: String,
    itemName: String,
    mimeType: String?,
) {
    val model = viewModel
    run {
        // The limit is 15,000,000 bytes, so a 15,000,001-byte image is rejected here before any
        // request is made and without ever setting adminBusy.
        if (bytes.size > 15_000_000) {
            model._uiState.value = model._uiState.value.copy(iconUploadResult = "Icon upload failed: image exceeds 15 MB")
            return@run
        }
        // The old message is cleared at the same moment busy is set, so a stale result is not
        // shown while the upload runs.
        model._uiState.value = model._uiState.value.copy(adminBusy = true, iconUploadResult = null)
        try {
            val body = bytes.toRequestBody(mimeType?.toMediaTypeOrNull())
            val response = model.api.uploadItemIcon(serverSlug, itemName, body)
            if (!response.ok) {
                // A rejected upload joins network failures in the catch below, so adminBusy
                // is cleared either way.
                throw IllegalStateException(response.error ?: "Upload was not accepted")
            }
            // iconVersion takes the current time, so it has a new value after every successful
            // upload.
            model._uiState.value = model._uiState.value.copy(
                adminBusy = false,
                iconUploadResult = "Icon uploaded for $itemName",
                iconVersion = System.currentTimeMillis(),
            )
        } catch (e: Exception) {
            model._uiState.value = model._uiState.value.copy(adminBusy = false, iconUploadResult = "Icon upload failed: ${shopError(e)}")
        }
    }
}
