package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumCategoryRef
import com.valtaro.android.data.model.ForumTopicSummary
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ForumViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {
    private val _ui = MutableStateFlow(ForumUiState())
    val ui: StateFlow<ForumUiState> = _ui.asStateFlow()

    fun loadCategories() {
        // Only this load sets isLoading and clears error; the other loads leave an earlier error
        // in place.
        _ui.value = _ui.value.copy(
            isLoading = true,
            isLoadingCategories = true,
            error = null
        )

        viewModelScope.launch {
            try {
                val response = api.getForumCategories()
                // Copies the state current when the response arrives, not the state from before
                // the launch, so fields set by other loads meanwhile are kept.
                _ui.value = _ui.value.copy(
                    isLoading = false,
                    isLoadingCategories = false,
                    categories = response.categories
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    isLoading = false,
                    isLoadingCategories = false,
                    error = friendlyForumError(error, "Failed to load categories")
                )
            }
        }
    }

    fun loadLatest() {
        _ui.value = _ui.value.copy(
            isLoadingLatest = true
        )

        viewModelScope.launch {
            try {
                val response = api.getForumLatest()
                _ui.value = _ui.value.copy(
                    isLoadingLatest = false,
                    latestTopics = response.topics
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    isLoadingLatest = false,
                    error = friendlyForumError(error, "Failed to load latest topics")
                )
            }
        }
    }

    /**
     * The page the server returns, not this argument, is stored as the current page.
     */
    fun loadSubscriptions(page: Int = 1) {
        _ui.value = _ui.value.copy(
            isLoadingSubscriptions = true
        )

        viewModelScope.launch {
            try {
                val response = api.getForumSubscriptions(page = page)
                // Total pages is kept at 1 or more, so a reported 0 still shows as page 1 of 1.
                // Each item becomes a ForumTopicSummary whose category carries only the slug.
                _ui.value = _ui.value.copy(
                    isLoadingSubscriptions = false,
                    watchedTopics = response.subscriptions.map { item ->
                        ForumTopicSummary(
                            topicId = item.topicId,
                            title = item.topicTitle,
                            slug = item.topicSlug,
                            replyCount = item.replyCount,
                            lastReplyAtUtc = item.lastReplyAtUtc,
                            moderationState = item.state,
                            category = ForumCategoryRef(slug = item.categorySlug)
                        )
                    },
                    watchedCurrentPage = response.page,
                    watchedTotalPages = response.totalPages.coerceAtLeast(1)
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    isLoadingSubscriptions = false,
                    error = friendlyForumError(error, "Failed to load watched topics")
                )
            }
        }
    }

    fun loadPresence() {
        viewModelScope.launch {
            try {
                val response = api.getForumPresence()
                _ui.value = _ui.value.copy(
                    onlineUsers = response.online
                )
            } catch (error: Throwable) {
                // Unlike the other loads, this shows the raw exception message and uses the fixed
                // text only when the message is null; presence has no loading flag to reset.
                _ui.value = _ui.value.copy(
                    error = error.message ?: "Failed to load forum presence"
                )
            }
        }
    }

}
