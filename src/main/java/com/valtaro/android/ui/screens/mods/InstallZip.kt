/*
 * Installs a ZIP the user picked, in three steps: get an upload ticket from the API, stream the
 * file to the ticket's URL on the IO dispatcher, then ask the API to install the upload using the
 * name, size and hash the upload returned. The resulting operation becomes the active one in the
 * screen state and is polled until it ends.
 */
package com.valtaro.android.ui.screens.mods

import android.net.Uri

import com.valtaro.android.data.model.ServerModManualInstallRequest
import com.valtaro.android.data.model.ServerModManualTicketRequest
import com.valtaro.android.network.ApiClient

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

import org.json.JSONObject

internal suspend fun installZip(
    viewModel: ModsViewModel,
    fileName: String,
    size: Long,
    uri: Uri
): String {
    val ticket = viewModel.api.getServerModManualTicket(
        viewModel.tenant,
        viewModel.server,
        body = ServerModManualTicketRequest(fileName = fileName, sizeBytes = size)
    )
    val uploaded = withContext(Dispatchers.IO) {
        val body = object : RequestBody() {
            override fun contentType() = "application/zip".toMediaType()
            // The declared length is the caller's size, not something measured from the stream.
            override fun contentLength() = size
            override fun writeTo(sink: BufferedSink) {
                // The URI is reopened on every write, so the stream always starts from the
                // beginning; a null stream fails the upload.
                viewModel.context.contentResolver.openInputStream(uri)?.use { input -> sink.writeAll(input.source()) }
                    ?: error("The selected ZIP could not be reopened")
            }
        }
        val request = Request.Builder().url(ticket.url)
            .header("Origin", ApiClient.origin)
            .header("X-Artifact-Filename", ticket.fileName.ifBlank { fileName })
            .post(body).build()
        viewModel.uploadClient.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // A failed upload uses the error text from the server's JSON when there is one; a
            // blank or unparsable body falls back to the HTTP status, for example "Archive upload
            // failed (413)".
            if (!response.isSuccessful) throw IllegalStateException(runCatching { JSONObject(text).optString("error") }.getOrNull().orEmpty().ifBlank { "Archive upload failed (${response.code})" })
            val json = JSONObject(text)
            // If fileName or sizeBytes is missing, the ticket's name and the local size are used
            // instead; a missing sha256 becomes empty and fails the length check below.
            Triple(json.optString("fileName", ticket.fileName), json.optLong("sizeBytes", size), json.optString("sha256"))
        }
    }
    // A SHA-256 hex digest is 64 characters long
    check(uploaded.third.length == 64) { "The owner cache returned an invalid archive receipt" }
    val receipt = viewModel.api.installUploadedServerMod(
        viewModel.tenant,
        viewModel.server,
        idempotencyKey = "android:${UUID.randomUUID()}",
        body = ServerModManualInstallRequest(uploaded.first, uploaded.second, uploaded.third)
    )
    viewModel._state.value = viewModel._state.value.copy(activeOperation = receipt.operation)
    viewModel.pollOperation(receipt.operation.operationId)
    return "Manual ZIP accepted for protected inspection and installation"
}
