package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.ForumSearchEntry
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ForumViewModel : ViewModel() {

    private val api: ApiService = createApi()
    private val _ui = MutableStateFlow(ForumUiState())
    val ui: StateFlow<ForumUiState> = _ui.asStateFlow()

    fun markAllNotificationsRead() {
        // pendingAction names the action in flight so the UI can show progress for it
        _ui.value = _ui.value.copy(pendingAction = "read-all-notifications", errorMessage = null)
        viewModelScope.launch {
            try {
                api.markAllForumNotificationsRead()
                _ui.value = _ui.value.copy(statusMessage = "Forum notifications marked read.", pendingAction = null)
                // The list and the count are reloaded only after the server call succeeds; on
                // failure both keep their current values.
                loadNotifications()
                loadNotificationCount()
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(pendingAction = null, errorMessage = error.friendlyForumError("Could not mark notifications read"))
            }
        }
    }

    fun openNotification(notification: ForumNotification) {
        // Adding the id gives each notification its own pending key.
        _ui.value = _ui.value.copy(pendingAction = "open-notification-" + notification.id, errorMessage = null)
        viewModelScope.launch {
            openNotificationWork(notification, this@ForumViewModel)
        }
    }

    fun search(query: String, page: Int = 1) {
        // Blank input resets the results the same way clearSearch does, while the filters are
        // kept.
        if (query.isBlank()) {
            _ui.value = _ui.value.copy(
                searchQuery = "",
                searchResults = emptyList(),
                searchTotal = 0,
                searchPage = 1,
                searchTotalPages = 0,
                searchSearched = false,
            )
            return
        }
        // A single non-blank character neither clears nor searches, so the previous results stay
        // on screen.
        if (query.trim().length < 2) return

        _ui.value = _ui.value.copy(
            loading = true,
            searchLoading = true,
            searchQuery = query,
        )
        viewModelScope.launch {
            try {
                // Filters are read when the coroutine runs, so they reflect any filter change made
                // before it starts.
                val current = _ui.value
                val result = api.searchForum(
                    query = query,
                    page = page,
                    category = current.searchCategory,
                    tag = current.searchTag,
                    author = current.searchAuthor.toIntOrNull(),
                    target = if (current.searchTitlesOnly) "titles" else null,
                    solved = if (current.searchSolvedOnly) "1" else null,
                )
                _ui.value = _ui.value.copy(
                    loading = false,
                    searchLoading = false,
                    searchResults = result.results,
                    searchTotal = result.total,
                    searchPage = result.page,
                    searchTotalPages = result.totalPages,
                    searchSearched = true,
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    loading = false,
                    searchLoading = false,
                    errorMessage = error.friendlyForumError("Search failed"),
                )
            }
        }
    }

    fun clearSearch() {
        _ui.value = _ui.value.copy(
            searchQuery = "",
            searchResults = emptyList(),
            searchTotal = 0,
            searchPage = 1,
            searchTotalPages = 0,
            searchSearched = false,
        )
    }

    /**
     * Defaults are read from the current state when the call is made, so any argument left out
     * keeps its existing filter value.
     */
    fun setSearchFilters(
        category: String? = _ui.value.searchCategory,
        tag: String? = _ui.value.searchTag,
        author: String = _ui.value.searchAuthor,
        titlesOnly: Boolean = _ui.value.searchTitlesOnly,
        solvedOnly: Boolean = _ui.value.searchSolvedOnly,
    ) {
        _ui.value = _ui.value.copy(
            searchCategory = category,
            searchTag = tag,
            searchAuthor = author.filter { it.isDigit() },
            searchTitlesOnly = titlesOnly,
            searchSolvedOnly = solvedOnly,
        )
        // Re-runs the search from page 1 under the new filters, but only when the stored query
        // meets the same two-character minimum that search enforces.
        _ui.value.searchQuery.takeIf { it.trim().length >= 2 }?.let { search(it) }
    }

    fun clearSearchFilters() {
        _ui.value = _ui.value.copy(
            searchCategory = null,
            searchTag = null,
            searchAuthor = "",
            searchTitlesOnly = false,
            searchSolvedOnly = false,
        )
        _ui.value.searchQuery.takeIf { it.trim().length >= 2 }?.let { search(it) }
    }

    fun searchMentions(query: String, topicId: Int = 0) {
        // Caps the query at 60 characters; this capped text is also the token that later responses
        // are matched against.
        val safeQuery = query.take(60)
        _ui.value = _ui.value.copy(mentionLoading = true, mentionQuery = safeQuery)
        viewModelScope.launch {
            try {
                val result = api.searchForumMentions(query = safeQuery, topicId = topicId)
                // Ignore responses for a query the user has already moved past
                if (_ui.value.mentionQuery == safeQuery) {
                    _ui.value = _ui.value.copy(mentionLoading = false, mentionSuggestions = result.users)
                }
            } catch (_: Throwable) {
                if (_ui.value.mentionQuery == safeQuery) {
                    _ui.value = _ui.value.copy(mentionLoading = false, mentionSuggestions = emptyList())
                }
            }
        }
    }

    fun clearMentions() {
        _ui.value = _ui.value.copy(mentionLoading = false, mentionQuery = "", mentionSuggestions = emptyList())
    }

    fun openSearchResult(entry: ForumSearchEntry) {
        _ui.value = _ui.value.copy(
            pendingAction = "open-search-result",
            errorMessage = null,
        )
        viewModelScope.launch {
            openSearchResultWork(entry, this@ForumViewModel)
        }
    }

}
