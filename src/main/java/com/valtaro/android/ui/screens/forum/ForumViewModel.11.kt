package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumProfileActivity
import com.valtaro.android.data.model.ForumProfileRequest
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ForumViewModel : ViewModel() {
    private val api: ApiService = ApiProvider.api
    private val _ui = MutableStateFlow(ForumUiState())

    fun loadProfile(accountId: Int, page: Int) {
        _ui.value = _ui.value.copy(
            profileLoading = true,
            actionError = null,
        )
        viewModelScope.launch {
            try {
                val resp = api.getForumProfile(accountId, page)
                _ui.value = _ui.value.copy(
                    profileLoading = false,
                    profileResponse = resp,
                )
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    profileLoading = false,
                    actionError = friendlyForumError(e, "Could not load forum profile"),
                )
            }
        }
    }

    fun openProfileActivity(activity: ForumProfileActivity) {
        _ui.value = _ui.value.copy(actionError = null, busyAction = "open-profile-activity")
        viewModelScope.launch {
            try {
                _ui.value = _ui.value.copy(busyAction = null, pendingNavigationTopicId = activity.topicId)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    actionError = friendlyForumError(e, "Could not open forum activity"),
                )
            }
        }
    }

    fun updateProfile(accountId: Int, body: ForumProfileRequest) {
        _ui.value = _ui.value.copy(actionError = null, busyAction = "update-profile")
        viewModelScope.launch {
            try {
                val resp = api.updateForumProfile(body)
                // A 2xx reply with ok false still counts as a failure, so it goes through the same
                // catch path as errors.
                if (!resp.ok) throw IllegalStateException(resp.error ?: "The server did not confirm the profile update.")
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Forum profile updated.")
                // Reloads the page already shown, or page 1 if no profile is loaded. loadProfile
                // clears only actionError, so the success message stays.
                loadProfile(accountId, _ui.value.profileResponse?.page ?: 1)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, actionError = friendlyForumError(e, "Profile update failed"))
            }
        }
    }

    fun setTab(tab: Int) {
        _ui.value = _ui.value.copy(selectedTabIndex = tab)
    }

    fun clearCategory() {
        _ui.value = _ui.value.copy(selectedCategory = null, lastLoadedCategorySlug = "", topics = emptyList(), topicsPage = 1, topicsTotalPages = 1)
    }

    fun clearError() { _ui.value = _ui.value.copy(actionError = null) }
    fun showLocalError(message: String) { _ui.value = _ui.value.copy(actionError = message) }
    fun clearActionMessage() { _ui.value = _ui.value.copy(actionMessage = null) }
    /**
     * Pending ids are one-shot events. The screen clears them after acting so they do not fire
     * again.
     */
    fun consumeNavigationTarget() { _ui.value = _ui.value.copy(pendingNavigationTopicId = null) }
    fun consumeReplyScroll() { _ui.value = _ui.value.copy(pendingReplyScrollId = null) }
    fun consumeCreatedTopic() { _ui.value = _ui.value.copy(pendingCreatedTopicId = null) }

    fun clearTopic() {
        _ui.value = _ui.value.copy(
            topicResponse = null,
            posts = emptyList(),
            pendingCreatedTopicId = null,
        )
    }

    fun clearProfile() {
        _ui.value = _ui.value.copy(
            profileLoading = false,
            profileResponse = null,
        )
    }

    private fun friendlyForumError(error: Throwable, fallback: String): String {
        if (error is HttpException) {
            // If reading the body throws, this falls back to an empty string, so the status-code
            // messages below are used.
            val raw = runCatching { error.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // Pulls the "error" string out of the raw JSON body without parsing it, turning
            // escaped newlines into spaces and escaped quotes into quotes. For example,
            // {"error":"Slug taken"} gives "Slug taken".
            val serverMessage = Regex("\\\"error\\\"\\s*:\\s*\\\"([^\\\"]+)\\\"").find(raw)?.groupValues?.getOrNull(1)?.replace("\\n", " ")?.replace("\\\"", "\"")?.takeIf { it.isNotBlank() }
            if (!serverMessage.isNullOrBlank()) return serverMessage
            return when (error.code()) {
                401 -> "Sign in to use this forum action."
                403 -> "You do not have permission to use this forum action."
                409 -> "That name or slug is already in use."
                404 -> "That forum item no longer exists."
                429 -> "Too many requests. Wait a moment and try again."
                else -> "$fallback (HTTP ${error.code()})"
            }
        }
        // Non-HTTP failures, including the IllegalStateException raised in updateProfile, show
        // their own message, or the fallback when it is null or blank.
        return error.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
