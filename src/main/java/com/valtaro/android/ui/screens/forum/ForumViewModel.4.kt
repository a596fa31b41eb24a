package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ForumViewModel : ViewModel() {
    private val api: ApiService = ServiceLocator.api

    private val _ui = MutableStateFlow(ForumUiState())

    fun loadCategoryTopics(slug: String, page: Int = 1) {
        // State is reset before the request starts, so the screen shows loading, and no stale
        // error, before the coroutine runs.
        _ui.value = _ui.value.copy(
            isLoading = true,
            isLoadingTopics = true,
            topicsError = null,
            categorySlug = slug,
            categoryPage = page,
            error = null
        )
        viewModelScope.launch {
            try {
                val response = api.getForumTopics(slug, page)
                _ui.value = _ui.value.copy(
                    isLoading = false,
                    isLoadingTopics = false,
                    topicsError = null,
                    categoryTopics = response.topics,
                    totalTopicPages = response.totalPages
                )
            } catch (e: Throwable) {
                // On failure, the previous categoryTopics and totalTopicPages stay in place; only
                // the loading flags and topicsError change.
                _ui.value = _ui.value.copy(
                    isLoading = false,
                    isLoadingTopics = false,
                    topicsError = friendlyForumError(e, "Failed to load topics")
                )
            }
        }
    }

    fun markCategoryRead(slug: String) {
        // The key "read-category-<slug>" marks which mark-read action is in flight; both outcomes
        // reset it to null.
        _ui.value = _ui.value.copy(
            activeMarkReadKey = "read-category-$slug",
            error = null
        )
        viewModelScope.launch {
            try {
                api.markForumCategoryRead(slug)
                _ui.value = _ui.value.copy(
                    activeMarkReadKey = null,
                    mutationMessage = "Category marked read."
                )
                // The page is read from state after the update above, so the reload uses whatever
                // page is current now, not the page shown when marking began.
                loadCategoryTopics(slug, _ui.value.categoryPage)
                loadNotificationCount()
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    activeMarkReadKey = null,
                    error = friendlyForumError(e, "Could not mark category read")
                )
            }
        }
    }

    fun loadTopic(id: Int, page: Int = 1) {
        _ui.value = _ui.value.copy(
            isLoading = true,
            error = null
        )
        viewModelScope.launch {
            try {
                val response = api.getForumTopic(id, page)
                val current = _ui.value
                _ui.value = current.copy(
                    isLoading = false,
                    topic = response.topic.copy(watchState = response.watchState),
                    replies = response.replies,
                    topicPage = response.page,
                    totalReplyPages = response.totalPages,
                    canModerate = response.canModerate,
                    signedIn = response.signedIn,
                    forumBanUntil = response.forumBanned?.untilUtc,
                    forumBannedFlag = (response.forumBanned != null)
                )
            } catch (e: Throwable) {
                // The exception's own message is shown; the fixed text appears only when that
                // message is null.
                _ui.value = _ui.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load topic"
                )
            }
        }
    }

    fun loadTopicRaw(id: Int) {
        _ui.value = _ui.value.copy(
            isLoadingEditRaw = true,
            error = null
        )
        viewModelScope.launch {
            try {
                val response = api.getForumTopicRaw(id)
                _ui.value = _ui.value.copy(
                    isLoadingEditRaw = false,
                    editRaw = response.markdown
                )
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    isLoadingEditRaw = false,
                    error = friendlyForumError(e, "Could not load topic for editing")
                )
            }
        }
    }

}
