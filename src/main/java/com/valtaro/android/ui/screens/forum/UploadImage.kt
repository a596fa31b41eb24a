/*
 * Uploads an image file as a multipart form, storing the returned URL and a success message in UI
 * state, or the failure message.
 */
package com.valtaro.android.ui.screens.forum

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun ForumViewModel.uploadImage(file: File) {
    runCatching {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", file.name, file.asRequestBody("image/*".toMediaTypeOrNull())).build()
        val uploaded = api.uploadForumImage(body)
        // Reached only if the upload returns; any exception thrown above goes to onFailure
        // instead.
        _ui.value = _ui.value.copy(uploadUrl = uploaded.url, actionMessage = "Image uploaded.")
    }.onFailure { error -> _ui.value = _ui.value.copy(error = error.message ?: "Upload failed") }
}
