package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.ValtaroApp
import com.valtaro.android.data.model.ForumPreviewRequest
import com.valtaro.android.data.model.ForumReportRequest
import com.valtaro.android.data.model.ForumReportResolveRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File

class ForumViewModel(private val forumApp: ValtaroApp) : ViewModel() {
    private val api: ApiService = RetrofitClient.getApiService(forumApp.settings)

    private val _ui = MutableStateFlow(ForumUiState())

    fun previewMarkdown(md: String) {
        // Blank input clears the preview without calling the server.
        if (md.isBlank()) {
            _ui.value = _ui.value.copy(previewHtml = "")
            return
        }
        viewModelScope.launch {
            runCatching { api.previewForumMarkdown(ForumPreviewRequest(md)) }
                .onSuccess { _ui.value = _ui.value.copy(previewHtml = it.html) }
                .onFailure { _ui.value = _ui.value.copy(error = it.message ?: "Preview failed") }
        }
    }

    /**
     * The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that size is still
     * uploaded.
     */
    fun uploadImage(file: File) {
        // Images larger than 5 MB are rejected before uploading
        if (file.length() > 5 * 1024 * 1024) {
            _ui.value = _ui.value.copy(error = "Image must be <= 5MB")
            return
        }
        viewModelScope.launch {
            runCatching {
                val body = MultipartBody.Part.createFormData(
                    "file",
                    file.name,
                    file.asRequestBody("image/jpeg".toMediaTypeOrNull()),
                )
                api.uploadImage(body)
            }.onSuccess { _ui.value = _ui.value.copy(uploadedImageUrl = it.returnedUrl) }
                .onFailure { _ui.value = _ui.value.copy(error = it.message ?: "Image upload failed") }
        }
    }

    fun clearUploadUrl() { _ui.value = _ui.value.copy(uploadedImageUrl = null) }

    fun reportContent(contentType: String, contentId: Int, reason: String) {
        // busyKey marks which item is in flight, and any earlier error is cleared first.
        _ui.value = _ui.value.copy(busyKey = "report-$contentType-$contentId", error = null)
        viewModelScope.launch {
            runCatching {
                // Only "topic" or "reply" (any case) fills an id; any other type sends both ids as
                // null.
                val topicId = if (contentType.equals("topic", ignoreCase = true)) contentId else null
                val replyId = if (contentType.equals("reply", ignoreCase = true)) contentId else null
                val response = api.reportForumContent(
                    ForumReportRequest(topicId = topicId, replyId = replyId, reason = reason),
                )
                // A duplicate report still counts as success, only with a different message.
                if (!response.ok) throw IllegalStateException("The server did not confirm the report.")
                if (response.duplicate) "An open report already exists for this item." else "Report submitted."
            }.onSuccess { message ->
                _ui.value = _ui.value.copy(busyKey = null, successMessage = message)
            }.onFailure { error ->
                _ui.value = _ui.value.copy(busyKey = null, error = friendlyForumError(error, "Report failed"))
            }
        }
    }

    /**
     * The default status is read from the current state when the call is made.
     */
    fun loadReports(status: String = _ui.value.reportStatus, page: Int = 1) {
        // The forbidden flag is reset so that a retry doesn't show a stale denial.
        _ui.value = _ui.value.copy(
            isReportsLoading = true,
            reportStatus = status,
            reportPage = page,
            isReportsForbidden = false,
            error = null,
        )
        // A successful load marks the user as a moderator. Total pages is kept at least 1, so a
        // zero from the server still shows one page.
        viewModelScope.launch {
            runCatching {
                api.getForumReports(status = status, page = page)
            }.onSuccess { response ->
                _ui.value = _ui.value.copy(
                    isModerator = true,
                    openReportCount = response.counts.open,
                    reports = response.reports,
                    reportCounts = response.counts,
                    reportPage = response.page,
                    reportTotalPages = response.totalPages.coerceAtLeast(1),
                    isReportsLoading = false,
                )
            }.onFailure { error ->
                _ui.value = _ui.value.copy(
                    isReportsLoading = false,
                    isReportsForbidden = error is HttpException &&
                        (error.code() == 401 || error.code() == 403),
                    error = friendlyForumError(error, "Could not load moderation reports"),
                )
            }
        }
    }

    /**
     * Only the exact action "dismissed" gets the dismissed message; any other action reads as
     * resolved.
     */
    fun resolveReport(reportId: Int, action: String, note: String?) = runAdminAction(
        key = "report-$reportId",
        success = if (action == "dismissed") "Report dismissed." else "Report resolved.",
    ) {
        val response = api.resolveForumReport(
            reportId,
            ForumReportResolveRequest(action = action, resolutionNote = note),
        )
        if (!response.ok) {
            throw IllegalStateException(response.error ?: "The server did not confirm the resolution.")
        }
        // Reloads the same status and page so the resolved report leaves the current list.
        loadReports(status = _ui.value.reportStatus, page = _ui.value.reportPage)
    }

    fun restoreTopic(topicId: Int) = runAdminAction(
        key = "restore-topic-$topicId",
        success = "Topic restored.",
    ) {
        val response = api.restoreForumTopic(topicId)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm restore.")
        // Restoring can change both the report list and the categories, so both are reloaded.
        loadReports(status = _ui.value.reportStatus, page = _ui.value.reportPage)
        loadCategories()
    }

}
