package com.valtaro.android.ui.screens.shop

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

private class UploadItemIcon(
    private val bytes: ByteArray,
    private val model: ShopViewModel,
    private val serverSlug: String,
    private val itemName: String,
    private val mimeType: String?,
) {
    suspend operator fun invoke() {
        // Checked before the loading flag is set, so an image over 15,000,000 bytes never reaches
        // the server.
        if (bytes.size > 15_000_000) {
            model._uiState.value = model._uiState.value.copy(statusMessage = "Icon upload failed: image exceeds 15 MB")
            return
        }
        model._uiState.value = model._uiState.value.copy(isUploadingIcon = true, statusMessage = null)
        try {
            // A null or unparseable mime type sends the bytes with no Content-Type.
            val body = bytes.toRequestBody(mimeType?.toMediaTypeOrNull())
            val response = model.api.uploadItemIcon(serverSlug, itemName, body)
            if (!response.ok) {
                // A rejected upload joins network failures in the catch below, so isUploadingIcon
                // is cleared either way.
                throw IllegalStateException(response.error ?: "Upload was not accepted")
            }
            model._uiState.value = model._uiState.value.copy(
                isUploadingIcon = false,
                statusMessage = "Icon uploaded for $itemName",
                statusUpdatedAt = System.currentTimeMillis(),
            )
        } catch (e: Exception) {
            model._uiState.value = model._uiState.value.copy(isUploadingIcon = false, statusMessage = "Icon upload failed: ${shopError(e)}")
        }
    }
}
