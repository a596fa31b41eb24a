/*
 * Keeps the forum screen state in one ForumUiState held in a MutableStateFlow, and turns UI calls
 * into ApiService requests whose results are copied back into that state. Most methods set a
 * loading flag or busyAction key, launch a coroutine on viewModelScope and copy the response or an
 * error string into the state. Most write actions check the server's ok flag, post an
 * actionMessage and start the matching load again so the screen refreshes. Most failures pass
 * through friendlyForumError. One-shot values such as actionMessage and scrollToReplyId stay set
 * until the UI calls the matching clear or consume method.
 */
package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumAcceptRequest
import com.valtaro.android.data.model.ForumBanRequest
import com.valtaro.android.data.model.ForumCategoryRef
import com.valtaro.android.data.model.ForumCategoryRequest
import com.valtaro.android.data.model.ForumMoveRequest
import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.ForumPoll
import com.valtaro.android.data.model.ForumPollVoteRequest
import com.valtaro.android.data.model.ForumPreviewRequest
import com.valtaro.android.data.model.ForumProfileActivity
import com.valtaro.android.data.model.ForumProfileRequest
import com.valtaro.android.data.model.ForumReactionRequest
import com.valtaro.android.data.model.ForumReorderRequest
import com.valtaro.android.data.model.ForumReplyEditRequest
import com.valtaro.android.data.model.ForumReplyRequest
import com.valtaro.android.data.model.ForumReportRequest
import com.valtaro.android.data.model.ForumReportResolveRequest
import com.valtaro.android.data.model.ForumSearchEntry
import com.valtaro.android.data.model.ForumStatusRequest
import com.valtaro.android.data.model.ForumTagRequest
import com.valtaro.android.data.model.ForumTopicEditRequest
import com.valtaro.android.data.model.ForumTopicRequest
import com.valtaro.android.data.model.ForumTopicSummary
import com.valtaro.android.data.model.ForumUnbanRequest
import com.valtaro.android.data.model.ForumWatchRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

@HiltViewModel
class ForumViewModel @Inject constructor(
    val api: ApiService
) : ViewModel() {
    /**
     * The only writable state; every method replaces the whole value with a copy of it. Coroutines
     * launched on viewModelScope run on the main dispatcher, so the read-copy-write steps inside
     * them do not interleave. Each copy taken after a request returns keeps whatever other calls
     * changed in the meantime.
     */
    val _ui = MutableStateFlow(ForumUiState())
    /**
     * Read-only view of _ui for the UI to collect.
     */
    val ui: StateFlow<ForumUiState> = _ui.asStateFlow()

    /**
     * On failure the categories loaded earlier stay in the list; only the flags and error change.
     */
    fun loadCategories() {
        // Only this load sets loading and clears error; the other loads leave an earlier error
        // in place.
        _ui.value = _ui.value.copy(
            loading = true,
            categoriesLoading = true,
            error = null
        )

        viewModelScope.launch {
            try {
                val response = api.getForumCategories()
                _ui.value = _ui.value.copy(
                    loading = false,
                    categoriesLoading = false,
                    categories = response.categories
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    loading = false,
                    categoriesLoading = false,
                    error = friendlyForumError(error, "Failed to load categories")
                )
            }
        }
    }

    /**
     * Uses only latestLoading, so the shared loading flag is not touched; on failure latestTopics
     * keeps its old value.
     */
    fun loadLatest() {
        _ui.value = _ui.value.copy(
            latestLoading = true
        )

        viewModelScope.launch {
            try {
                val response = api.getForumLatest()
                _ui.value = _ui.value.copy(
                    latestLoading = false,
                    latestTopics = response.topics
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    latestLoading = false,
                    error = friendlyForumError(error, "Failed to load latest topics")
                )
            }
        }
    }

    /**
     * page defaults to 1; subscriptionsPage is then taken from the response rather than from this
     * argument.
     */
    fun loadSubscriptions(page: Int = 1) {
        _ui.value = _ui.value.copy(
            subscriptionsLoading = true
        )

        viewModelScope.launch {
            try {
                val response = api.getForumSubscriptions(page = page)
                // Each watched item is rebuilt as a ForumTopicSummary: topicId, topicTitle and
                // topicSlug become id, title and slug, state becomes status, and the category is
                // known only by its slug. totalPages is raised to at least 1, so an empty result
                // with totalPages 0 still reports page 1 of 1.
                _ui.value = _ui.value.copy(
                    subscriptionsLoading = false,
                    subscriptions = response.subscriptions.map { item ->
                        ForumTopicSummary(
                            id = item.topicId,
                            title = item.topicTitle,
                            slug = item.topicSlug,
                            replyCount = item.replyCount,
                            lastReplyAtUtc = item.lastReplyAtUtc,
                            status = item.state,
                            category = ForumCategoryRef(slug = item.categorySlug)
                        )
                    },
                    subscriptionsPage = response.page,
                    subscriptionsTotalPages = response.totalPages.coerceAtLeast(1)
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    subscriptionsLoading = false,
                    error = friendlyForumError(error, "Failed to load watched topics")
                )
            }
        }
    }

    /**
     * No loading flag is set. A failure stores the exception's own message, or the fixed text when
     * it has none, instead of passing through friendlyForumError.
     */
    fun loadPresence() {
        viewModelScope.launch {
            try {
                val response = api.getForumPresence()
                _ui.value = _ui.value.copy(
                    presence = response.online
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    error = error.message ?: "Failed to load forum presence"
                )
            }
        }
    }


    /**
     * Unlike loadCategories, this leaves any earlier error in place when it starts.
     */
    fun loadTags() {
        _ui.value = _ui.value.copy(tagsLoading = true)
        viewModelScope.launch {
            runCatching { api.getForumTags() }
                .onSuccess {
                    // tags keeps only the slugs, so a tag with slug "help" becomes "help", while
                    // forumTags keeps the full tag objects from the same response.
                    _ui.value = _ui.value.copy(
                        tagsLoading = false,
                        tags = it.tags.map { tag -> tag.slug },
                        forumTags = it.tags,
                    )
                }
                .onFailure {
                    _ui.value = _ui.value.copy(
                        tagsLoading = false,
                        error = friendlyForumError(it, "Failed to load forum tags"),
                    )
                }
        }
    }

    fun loadNotificationCount() {
        viewModelScope.launch {
            runCatching { api.getForumNotificationCount() }
                .onSuccess {
                    // Moderator status only ever switches on here. A non-null openReports sets
                    // isForumAdmin and replaces openReports, while null leaves both at their
                    // earlier values. So a response with openReports 3 marks the user admin with 3
                    // open reports, and a later response with null does not undo it.
                    _ui.value = _ui.value.copy(
                        notificationCount = it.count,
                        signedIn = it.signedIn,
                        isForumAdmin = it.openReports != null || _ui.value.isForumAdmin,
                        openReports = it.openReports ?: _ui.value.openReports,
                    )
                }
                .onFailure {
                    _ui.value = _ui.value.copy(error = it.message ?: "Failed to load notification count")
                }
        }
    }

    /**
     * A successful summary call is itself taken as proof of moderator access, so isForumAdmin
     * becomes true whatever count comes back.
     */
    fun loadModerationSummary() {
        viewModelScope.launch {
            runCatching { api.getForumModSummary() }
                .onSuccess {
                    _ui.value = _ui.value.copy(
                        isForumAdmin = true,
                        openReports = it.openReports,
                    )
                }
                .onFailure {
                    // 401/403 just means the user is not a moderator; no error is shown.
                    if (it is HttpException && (it.code() == 401 || it.code() == 403)) return@onFailure
                    _ui.value = _ui.value.copy(
                        error = friendlyForumError(it, "Failed to check moderation access"),
                    )
                }
        }
    }

    /** Who the viewer is: sign-in, notification count and moderator access. */
    fun loadIdentity() {
        // Each of these launches its own coroutine, so the two requests run at the same time and
        // may finish in either order; both can write isForumAdmin and openReports.
        loadNotificationCount()
        loadModerationSummary()
    }

    /** Everything the admin screen's tabs show. */
    fun loadAdminData() {
        // The four loads run concurrently. loadReports, loadBans and loadCategories clear error
        // when they start; loadTags does not.
        loadReports()
        loadBans()
        loadCategories()
        loadTags()
    }

    fun loadNotifications() {
        // notificationsError belongs to the notifications list alone and is cleared here. A
        // failure sets it and the shared error to the same message.
        _ui.value = _ui.value.copy(notificationsLoading = true, notificationsError = null)
        viewModelScope.launch {
            runCatching { api.getForumNotifications() }
                .onSuccess {
                    _ui.value = _ui.value.copy(
                        notificationsLoading = false,
                        notifications = it.notifications,
                    )
                }
                .onFailure {
                    val message = friendlyForumError(it, "Failed to load notifications")
                    _ui.value = _ui.value.copy(notificationsLoading = false, notificationsError = message, error = message)
                }
        }
    }

    fun markNotificationRead(id: Int) {
        // The "read-notification-<id>" marker in busyAction stays set while the request runs.
        // It is cleared on both success and failure.
        _ui.value = _ui.value.copy(busyAction = "read-notification-$id", error = null)
        viewModelScope.launch {
            // loadNotifications and loadNotificationCount each launch their own coroutine, so only
            // a failure of the mark-read call itself reaches onFailure below; the reloads report
            // their own errors.
            runCatching {
                api.markForumNotificationRead(id)
                _ui.value = _ui.value.copy(busyAction = null)
                loadNotifications()
                loadNotificationCount()
            }.onFailure {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(it, "Could not mark notification read"))
            }
        }
    }


    fun markAllNotificationsRead() {
        // busyAction names the action in flight so the UI can show progress for it
        _ui.value = _ui.value.copy(busyAction = "read-all-notifications", error = null)
        viewModelScope.launch {
            try {
                // The list and the badge count are refreshed only after the server accepted the
                // call; a failure leaves both as they were.
                api.markAllForumNotificationsRead()
                _ui.value = _ui.value.copy(actionMessage = "Forum notifications marked read.", busyAction = null)
                loadNotifications()
                loadNotificationCount()
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(error, "Could not mark notifications read"))
            }
        }
    }

    /**
     * The busy key includes the notification id, for example "open-notification-7". The rest is
     * handed to ForumViewModelOpenNotification, built with the notification and this view model
     * and invoked inside the launched coroutine.
     */
    fun openNotification(notification: ForumNotification) {
        _ui.value = _ui.value.copy(busyAction = "open-notification-" + notification.id, error = null)
        viewModelScope.launch {
            ForumViewModelOpenNotification(notification, this@ForumViewModel)()
        }
    }

    /**
     * A blank query resets every search field and turns searchActive off without a request. A
     * trimmed query shorter than two characters is ignored. Any other query sets both loading
     * flags, records searchQuery and fetches the requested page with the current filters.
     */
    fun search(query: String, page: Int = 1) {
        if (query.isBlank()) {
            _ui.value = _ui.value.copy(
                searchQuery = "",
                searchResults = emptyList(),
                searchTotal = 0,
                searchPage = 1,
                searchTotalPages = 0,
                searchActive = false,
            )
            return
        }
        // For example "a" or " a " returns here with no change at all, so searchQuery and the
        // earlier results stay as they were.
        if (query.trim().length < 2) return

        // searchQuery is stored before the request so the check after the response can tell
        // whether a newer call has replaced it.
        _ui.value = _ui.value.copy(
            loading = true,
            searchLoading = true,
            searchQuery = query,
        )
        viewModelScope.launch {
            try {
                // Filters are read when the coroutine starts. A filter change made while the
                // request runs starts its own search through setSearchFilters rather than altering
                // this one.
                val current = _ui.value
                // author holds only digits. toIntOrNull turns "" into null, and also a value too
                // large for Int such as "99999999999", which drops the author filter. titlesOnly
                // maps to inScope "titles" and solvedOnly to solved "1"; when off, both are null.
                val result = api.searchForum(
                    q = query,
                    page = page,
                    category = current.searchCategory,
                    tag = current.searchTag,
                    author = current.searchAuthor.toIntOrNull(),
                    inScope = if (current.searchTitlesOnly) "titles" else null,
                    solved = if (current.searchSolvedOnly) "1" else null,
                )
                // Ignore responses for a query the user has already moved past
                val latestQuery = _ui.value.searchQuery
                if (latestQuery != query) {
                    // A blank newer query means the search was cleared, and nothing else will
                    // reset the loading flags, so this branch does it. When a newer non-blank
                    // query is running, that search owns the flags and they are left for it.
                    if (latestQuery.isBlank()) _ui.value = _ui.value.copy(loading = false, searchLoading = false)
                    return@launch
                }
                // Only a response for the still-current query lands here. It replaces the results,
                // the total and the page counts, and marks the search active.
                _ui.value = _ui.value.copy(
                    loading = false,
                    searchLoading = false,
                    searchResults = result.results,
                    searchTotal = result.total,
                    searchPage = result.page,
                    searchTotalPages = result.totalPages,
                    searchActive = true,
                )
            } catch (error: Throwable) {
                // On failure the earlier results stay visible. The stale-query check above does
                // not apply to failures.
                _ui.value = _ui.value.copy(
                    loading = false,
                    searchLoading = false,
                    error = friendlyForumError(error, "Search failed"),
                )
            }
        }
    }

    /**
     * Does the same reset as a blank query but leaves loading and searchLoading alone. A search
     * still in flight then sees the blank searchQuery and resets them itself.
     */
    fun clearSearch() {
        _ui.value = _ui.value.copy(
            searchQuery = "",
            searchResults = emptyList(),
            searchTotal = 0,
            searchPage = 1,
            searchTotalPages = 0,
            searchActive = false,
        )
    }

    /**
     * The defaults are read from the current state each time the function is called, so a caller
     * passes only what changes. For example setSearchFilters(tag = "help") keeps the category,
     * author and both toggles as they are.
     */
    fun setSearchFilters(
        category: String? = _ui.value.searchCategory,
        tag: String? = _ui.value.searchTag,
        author: String = _ui.value.searchAuthor,
        titlesOnly: Boolean = _ui.value.searchTitlesOnly,
        solvedOnly: Boolean = _ui.value.searchSolvedOnly,
    ) {
        // Non-digit characters are stripped from author, so "a1 2b" is stored as "12".
        _ui.value = _ui.value.copy(
            searchCategory = category,
            searchTag = tag,
            searchAuthor = author.filter { it.isDigit() },
            searchTitlesOnly = titlesOnly,
            searchSolvedOnly = solvedOnly,
        )
        // After any filter change the current query is searched again from page 1, but only if its
        // trimmed length is at least 2. A shorter or empty query just keeps the new filters for
        // the next search.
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
        // Same rule as in setSearchFilters: page 1 is searched again only for a query of two or
        // more trimmed characters.
        _ui.value.searchQuery.takeIf { it.trim().length >= 2 }?.let { search(it) }
    }

    /**
     * topicId defaults to 0 and is passed to the server unchanged along with the query.
     */
    fun searchMentions(query: String, topicId: Int = 0) {
        // The query is cut to its first 60 characters, so a 75-character input sends only 60. The
        // cut string is also what the response check compares against.
        val safeQuery = query.take(60)
        _ui.value = _ui.value.copy(mentionsLoading = true, mentionQuery = safeQuery)
        viewModelScope.launch {
            try {
                val result = api.searchForumMentions(q = safeQuery, topicId = topicId)
                // Ignore responses for a query the user has already moved past
                if (_ui.value.mentionQuery == safeQuery) {
                    _ui.value = _ui.value.copy(mentionsLoading = false, mentionSuggestions = result.users)
                }
            } catch (_: Throwable) {
                // A failure is silent: suggestions are emptied and no error message is set, and
                // again only when the query still matches.
                if (_ui.value.mentionQuery == safeQuery) {
                    _ui.value = _ui.value.copy(mentionsLoading = false, mentionSuggestions = emptyList())
                }
            }
        }
    }

    /**
     * Setting mentionQuery to "" makes a response still in flight for any non-empty query fail the
     * match check in searchMentions, so it is dropped.
     */
    fun clearMentions() {
        _ui.value = _ui.value.copy(mentionsLoading = false, mentionQuery = "", mentionSuggestions = emptyList())
    }

    /**
     * The busy key is the fixed "open-search-result" with no id. The work is handed to
     * ForumViewModelOpenSearchResult, built with the entry and this view model and invoked in the
     * launched coroutine.
     */
    fun openSearchResult(entry: ForumSearchEntry) {
        _ui.value = _ui.value.copy(
            busyAction = "open-search-result",
            error = null,
        )
        viewModelScope.launch {
            ForumViewModelOpenSearchResult(entry, this@ForumViewModel)()
        }
    }


    /**
     * categorySlug and categoryPage are recorded before the request, so markCategoryRead can later
     * reload the same slug and page. They stay set even if the request fails.
     */
    fun loadCategoryTopics(slug: String, page: Int = 1) {
        _ui.value = _ui.value.copy(
            loading = true,
            categoryTopicsLoading = true,
            categoryTopicsError = null,
            categorySlug = slug,
            categoryPage = page,
            error = null
        )
        viewModelScope.launch {
            try {
                val response = api.getForumTopics(slug, page)
                // categoryTotalPages is stored as the server sends it, without the
                // coerceAtLeast(1) used for subscriptions, reports and bans.
                _ui.value = _ui.value.copy(
                    loading = false,
                    categoryTopicsLoading = false,
                    categoryTopicsError = null,
                    categoryTopics = response.topics,
                    categoryTotalPages = response.totalPages
                )
            } catch (e: Throwable) {
                // On failure, the previous categoryTopics and categoryTotalPages stay in place; only
                // the loading flags and categoryTopicsError change.
                _ui.value = _ui.value.copy(
                    loading = false,
                    categoryTopicsLoading = false,
                    categoryTopicsError = friendlyForumError(e, "Failed to load topics")
                )
            }
        }
    }

    /**
     * The busy key carries the slug, for example "read-category-news".
     */
    fun markCategoryRead(slug: String) {
        _ui.value = _ui.value.copy(
            busyAction = "read-category-$slug",
            error = null
        )
        viewModelScope.launch {
            try {
                api.markForumCategoryRead(slug)
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    actionMessage = "Category marked read."
                )
                // Reloads at the page stored by the last loadCategoryTopics call, then refreshes
                // the notification count. Both start their own coroutines after the success
                // message is set.
                loadCategoryTopics(slug, _ui.value.categoryPage)
                loadNotificationCount()
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Could not mark category read")
                )
            }
        }
    }

    /**
     * Clears the shared error and sets loading. On success everything about the topic page is
     * replaced from one response.
     */
    fun loadTopic(id: Int, page: Int = 1) {
        _ui.value = _ui.value.copy(
            loading = true,
            error = null
        )
        viewModelScope.launch {
            try {
                val response = api.getForumTopic(id, page)
                val current = _ui.value
                // The response's watchState is copied into the topic object, so it is read from
                // topic along with the rest. forumBanned is true whenever the response carries a
                // forumBanned object, and forumBannedUntilUtc is that object's untilUtc, which may
                // itself be null. Without the object, forumBanned becomes false and the date
                // becomes null.
                _ui.value = current.copy(
                    loading = false,
                    topic = response.topic.copy(watchState = response.watchState),
                    topicReplies = response.replies,
                    topicPage = response.page,
                    topicTotalPages = response.totalPages,
                    canModerate = response.canModerate,
                    signedIn = response.signedIn,
                    forumBannedUntilUtc = response.forumBanned?.untilUtc,
                    forumBanned = (response.forumBanned != null)
                )
            } catch (e: Throwable) {
                // The error is the exception's raw message here, not friendlyForumError. The
                // earlier topic and replies stay in place.
                _ui.value = _ui.value.copy(
                    loading = false,
                    error = e.message ?: "Failed to load topic"
                )
            }
        }
    }

    /**
     * topicRaw receives the topic's markdown source, kept apart from the topic object that
     * loadTopic stores.
     */
    fun loadTopicRaw(id: Int) {
        _ui.value = _ui.value.copy(
            topicRawLoading = true,
            error = null
        )
        viewModelScope.launch {
            try {
                val response = api.getForumTopicRaw(id)
                _ui.value = _ui.value.copy(
                    topicRawLoading = false,
                    topicRaw = response.markdown
                )
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    topicRawLoading = false,
                    error = friendlyForumError(e, "Could not load topic for editing")
                )
            }
        }
    }


    fun jumpToReply(replyId: Int) {
        // The key marks which request is in flight until it finishes.
        _ui.value = _ui.value.copy(busyAction = "locate-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                // The server reports which topic holds the reply and the page of that topic it
                // falls on.
                val location = api.locateForumReply(replyId)
                _ui.value = _ui.value.copy(busyAction = null, scrollToReplyId = replyId)
                // scrollToReplyId is set before the topic loads at the page the server returned
                // for this reply.
                loadTopic(location.topicId, location.page)
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(error, "Could not locate reply"),
                )
            }
        }
    }

    /**
     * editingReplyId and editingReplyRaw are set together and only after the markdown arrives, so
     * edit mode opens only with the fetched text. A failure leaves edit mode unchanged.
     */
    fun startEditReply(replyId: Int) {
        _ui.value = _ui.value.copy(busyAction = "reply-raw-$replyId", error = null)
        viewModelScope.launch {
            try {
                val raw = api.getForumReplyRaw(replyId)
                _ui.value = _ui.value.copy(
                    editingReplyId = replyId,
                    editingReplyRaw = raw.markdown,
                    busyAction = null,
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(error, "Could not load reply for editing"),
                )
            }
        }
    }

    fun cancelEditReply() {
        _ui.value = _ui.value.copy(
            editingReplyId = null,
            editingReplyRaw = "",
        )
    }

    /**
     * A non-positive id in the response is treated as a failure by throwing. The catch below then
     * reports it like any other error, using the exception's raw message rather than
     * friendlyForumError.
     */
    fun createTopic(categorySlug: String, body: ForumTopicRequest) {
        _ui.value = _ui.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val response = api.createForumTopic(categorySlug, body)
                if (response.id <= 0) throw IllegalStateException("The server did not return the new topic.")
                // createdTopicId stays set until consumeCreatedTopic or clearTopic resets it.
                _ui.value = _ui.value.copy(
                    loading = false,
                    createdTopicId = response.id,
                    actionMessage = "Topic posted.",
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(loading = false, error = error.message ?: "Failed to create topic")
            }
        }
    }

    fun createReply(topicId: Int, body: ForumReplyRequest) {
        // loading is not set back to false on success here. It stays true until the loadTopic
        // started below finishes its own request.
        _ui.value = _ui.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val response = api.createForumReply(topicId, body)
                if (response.id <= 0) throw IllegalStateException("The server did not return the new reply.")
                _ui.value = _ui.value.copy(actionMessage = "Reply posted.")
                // The topic is reloaded from page 1, not from the page that was shown.
                loadTopic(topicId)
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(loading = false, error = error.message ?: "Failed to post reply")
            }
        }
    }

    /**
     * kind defaults to "like" and is sent as the reaction type. No busy key is set and the shared
     * error is not cleared first. On success the topic is reloaded at the page already shown.
     */
    fun likeTopic(id: Int, kind: String = "like") {
        viewModelScope.launch {
            try {
                api.likeForumTopic(id, ForumReactionRequest(kind))
                loadTopic(id, _ui.value.topicPage)
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(error = error.message ?: "Like failed")
            }
        }
    }


    fun likeReply(replyId: Int, kind: String = "like") {
        viewModelScope.launch {
            try {
                api.likeForumReply(replyId, ForumReactionRequest(kind))
                // Refresh the open topic so the new reaction shows up.
                _ui.value.topic?.let { loadTopic(it.id, _ui.value.topicPage) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(error = e.message ?: "Like failed")
            }
        }
    }

    /**
     * Chooses the next watch state from the open topic. A topic with watching true goes to "none";
     * anything else, including no open topic, goes to "watching".
     */
    fun watchTopic(id: Int) {
        val topic = _ui.value.topic
        setWatchState(id, if (topic?.watching == true) "none" else "watching")
    }

    /**
     * Any value other than "watching" or "muted", such as "none", produces the "reset" message.
     * The busy key is the fixed "watch-topic", and the shared error is not cleared first.
     */
    fun setWatchState(id: Int, next: String) {
        _ui.value = _ui.value.copy(busyAction = "watch-topic")
        viewModelScope.launch {
            try {
                val response = api.watchForumTopic(id, ForumWatchRequest(next))
                // check throws IllegalStateException with the server's error text or the fallback.
                // Because that is not an HttpException, friendlyForumError below returns the text
                // as it is.
                check(response.ok) { response.error ?: "The server did not confirm the notification setting." }
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    actionMessage = when (next) {
                        "watching" -> "Watching topic."
                        "muted" -> "Topic notifications muted."
                        else -> "Topic notifications reset."
                    },
                )
                loadTopic(id, _ui.value.topicPage)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Notification setting failed"),
                )
            }
        }
    }

    /**
     * The status string goes into the message as given, so "closed" yields "Topic is now closed."
     */
    fun setTopicStatus(id: Int, status: String) {
        _ui.value = _ui.value.copy(busyAction = "status-topic")
        viewModelScope.launch {
            try {
                val response = api.setForumTopicStatus(id, ForumStatusRequest(status))
                check(response.ok) { response.error ?: "The server did not confirm the status." }
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Topic is now $status.")
                loadTopic(id, _ui.value.topicPage)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Status change failed"),
                )
            }
        }
    }

    /**
     * Only the id is sent, and the topic is reloaded afterwards so the lock state shown comes from
     * the server. toggleTopicPin below follows the same steps with its own key and messages.
     */
    fun toggleTopicLock(id: Int) {
        _ui.value = _ui.value.copy(busyAction = "lock-topic")
        viewModelScope.launch {
            try {
                val response = api.lockForumTopic(id)
                check(response.ok) { response.error ?: "The server did not confirm the lock change." }
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Topic lock updated.")
                loadTopic(id, _ui.value.topicPage)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Lock change failed"),
                )
            }
        }
    }

    fun toggleTopicPin(id: Int) {
        _ui.value = _ui.value.copy(busyAction = "pin-topic")
        viewModelScope.launch {
            try {
                val response = api.pinForumTopic(id)
                check(response.ok) { response.error ?: "The server did not confirm the pin change." }
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Topic pin updated.")
                loadTopic(id, _ui.value.topicPage)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Pin change failed"),
                )
            }
        }
    }



    /**
     * A null replyId clears the accepted answer. The key then becomes "accept-clear", while
     * replyId 42 gives "accept-42".
     */
    fun acceptReply(topicId: Int, replyId: Int?) {
        // busyAction holds the key of the request in flight; it is cleared when the request ends.
        _ui.value = _ui.value.copy(busyAction = "accept-${replyId ?: "clear"}", error = null)
        viewModelScope.launch {
            runCatching {
                // The failure text prefers the server's error, then its message, then the fixed
                // sentence.
                val resp = api.acceptForumReply(topicId, ForumAcceptRequest(replyId))
                if (!resp.ok) throw IllegalStateException(resp.error ?: resp.message ?: "The server did not confirm the accepted answer.")
            }.onSuccess {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    actionMessage = if (replyId == null) "Accepted answer cleared." else "Accepted answer updated.",
                )
                // The reload runs outside runCatching, after busyAction is already cleared.
                loadTopic(topicId, _ui.value.topicPage)
            }.onFailure {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(it, "Accept failed"))
            }
        }
    }

    /**
     * categoryId picks the destination. The success message names the slug the server returns, for
     * example "Topic moved to news.".
     */
    fun moveTopic(topicId: Int, categoryId: Int) {
        _ui.value = _ui.value.copy(busyAction = "move-topic", error = null)
        viewModelScope.launch {
            runCatching {
                val resp = api.moveForumTopic(topicId, ForumMoveRequest(categoryId))
                if (!resp.ok) throw IllegalStateException("The server did not confirm the move.")
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    actionMessage = "Topic moved to ${resp.categorySlug}.",
                )
                // The topic is reloaded from page 1, and the category list is fetched again as
                // well.
                loadTopic(topicId)
                loadCategories()
            }
                .onFailure {
                    _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(it, "Could not move topic"))
                }
        }
    }

    /**
     * A response without ok goes to the else branch, which throws so onFailure shows the server's
     * error or the fallback. On success the topic reloads from page 1.
     */
    fun updateTopic(id: Int, body: ForumTopicEditRequest) {
        _ui.value = _ui.value.copy(busyAction = "edit-topic-$id", error = null)
        viewModelScope.launch {
            runCatching {
                val r = api.updateForumTopic(id, body)
                if (r.ok) {
                    _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Topic updated.")
                    loadTopic(id)
                } else throw IllegalStateException(r.error ?: "The server did not confirm the update.")
            }.onFailure { _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(it, "Update failed")) }
        }
    }
    fun deleteTopic(id: Int) {
        _ui.value = _ui.value.copy(busyAction = "delete-topic-$id", error = null)
        viewModelScope.launch {
            runCatching {
                val r = api.deleteForumTopic(id)
                if (r.ok) {
                    val cur = _ui.value
                    // After a confirmed delete, the topic and its replies are cleared locally and
                    // no reload runs. The screen then sees topic as null together with the
                    // message.
                    _ui.value = cur.copy(busyAction = null, topic = null,
                        topicReplies = emptyList(), actionMessage = "Topic deleted.")
                } else throw IllegalStateException(r.error ?: "The server did not confirm deletion.")
            }.onFailure { _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(it, "Delete failed")) }
        }
    }


    /**
     * On success, edit mode is closed in the same copy that clears busyAction. On failure, edit
     * mode stays open with its text.
     */
    fun updateReply(
        replyId: Int,
        body: ForumReplyEditRequest,
    ) {
        _ui.value = _ui.value.copy(busyAction = "edit-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val response = api.updateForumReply(replyId, body)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm the update.")
                }
                // Leave edit mode and clear the busy marker together with the status message.
                _ui.value = _ui.value.copy(
                    editingReplyId = null,
                    editingReplyRaw = "",
                    busyAction = null,
                    actionMessage = "Reply updated.",
                )
                // The reload happens only when a topic is open, at the page already shown.
                // deleteReply, restoreReply and closePoll reload the same way.
                _ui.value.topic?.id?.let { loadTopic(it, _ui.value.topicPage) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(e, "Update reply failed"))
            }
        }
    }

    fun deleteReply(replyId: Int) {
        _ui.value = _ui.value.copy(busyAction = "delete-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val response = api.deleteForumReply(replyId)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm deletion.")
                }
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Reply deleted.")
                _ui.value.topic?.id?.let { loadTopic(it, _ui.value.topicPage) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(e, "Delete reply failed"))
            }
        }
    }

    fun restoreReply(replyId: Int) {
        _ui.value = _ui.value.copy(busyAction = "restore-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val response = api.restoreForumReply(replyId)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm restore.")
                }
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Reply restored.")
                _ui.value.topic?.id?.let { loadTopic(it, _ui.value.topicPage) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(e, "Could not restore reply"))
            }
        }
    }

    /**
     * No busy key is set and the shared error is not cleared first; a failure only sets error.
     */
    fun votePoll(
        pollId: Int,
        optionIds: List<Int>,
    ) {

        suspend fun run() {
            // The server answers with the updated poll (counts and the caller's choices), which
            // replaces the poll shown.
            val response = api.voteForumPoll(pollId, ForumPollVoteRequest(optionIds))
            // The change ignores the old poll and returns the one the server sent.
            modifyPoll(pollId) { response }
        }
        viewModelScope.launch {
            runCatching { run() }.onFailure { _ui.value = _ui.value.copy(error = friendlyForumError(it, "Vote failed")) }
        }
    }

    /**
     * Replaces the open topic's poll only when its id matches pollId. With no open topic, no poll,
     * or a different poll, it returns without changing anything. For example, a vote still running
     * when the user moves to another topic is dropped.
     */
    private fun modifyPoll(pollId: Int, change: (ForumPoll) -> ForumPoll) {
        val topic = _ui.value.topic ?: return
        val poll = topic.poll?.takeIf { it.id == pollId } ?: return
        _ui.value = _ui.value.copy(topic = topic.copy(poll = change(poll)))
    }

    fun closePoll(pollId: Int) {
        _ui.value = _ui.value.copy(busyAction = "close-poll-$pollId", error = null)
        viewModelScope.launch {
            try {
                val response = api.closeForumPoll(pollId)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm poll closure.")
                }
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Poll closed.")
                _ui.value.topic?.id?.let { loadTopic(it, _ui.value.topicPage) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(e, "Close poll failed"))
            }
        }
    }


    /**
     * A blank input clears previewHtml at once, without a request. Any other input posts the
     * markdown and stores the returned html.
     */
    fun previewMarkdown(md: String) {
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
     * The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A file of exactly that size passes, and one
     * byte more is rejected without a request.
     */
    fun uploadImage(file: File) {
        // Images larger than 5 MB are rejected before uploading
        if (file.length() > 5 * 1024 * 1024) {
            _ui.value = _ui.value.copy(error = "Image must be <= 5MB")
            return
        }
        viewModelScope.launch {
            runCatching {
                // The part is named "file" and keeps the file's own name. Every file is sent with
                // the image/jpeg media type, whatever its actual format.
                val body = MultipartBody.Part.createFormData(
                    "file",
                    file.name,
                    file.asRequestBody("image/jpeg".toMediaTypeOrNull()),
                )
                // The single part is wrapped in a form-type multipart body. The returned url is
                // stored in uploadUrl until clearUploadUrl resets it.
                api.uploadForumImage(MultipartBody.Builder().setType(MultipartBody.FORM).addPart(body).build())
            }.onSuccess { _ui.value = _ui.value.copy(uploadUrl = it.url) }
                .onFailure { _ui.value = _ui.value.copy(error = it.message ?: "Image upload failed") }
        }
    }

    fun clearUploadUrl() { _ui.value = _ui.value.copy(uploadUrl = null) }

    /**
     * The busy key names both type and id, for example "report-reply-12".
     */
    fun reportContent(contentType: String, contentId: Int, reason: String) {
        // busyAction marks which item is in flight, and any earlier error is cleared first.
        _ui.value = _ui.value.copy(busyAction = "report-$contentType-$contentId", error = null)
        viewModelScope.launch {
            runCatching {
                // contentType is matched without regard to case, so "Topic" and "topic" both fill
                // topicId. Any other value sends both ids as null.
                val topicId = if (contentType.equals("topic", ignoreCase = true)) contentId else null
                val replyId = if (contentType.equals("reply", ignoreCase = true)) contentId else null
                val response = api.reportForumContent(
                    ForumReportRequest(topicId = topicId, replyId = replyId, reason = reason),
                )
                if (!response.ok) throw IllegalStateException("The server did not confirm the report.")
                // The last expression becomes the result passed to onSuccess. A duplicate report
                // therefore still counts as success, only with a different message.
                if (response.duplicate) "An open report already exists for this item." else "Report submitted."
            }.onSuccess { message ->
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = message)
            }.onFailure { error ->
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(error, "Report failed"))
            }
        }
    }

    /**
     * The default status is read from the current state at call time, so loadReports() refreshes
     * the filter already shown; page defaults to 1. adminAccessDenied is reset here and set again
     * only by a failure.
     */
    fun loadReports(status: String = _ui.value.reportStatus, page: Int = 1) {
        _ui.value = _ui.value.copy(
            reportsLoading = true,
            reportStatus = status,
            reportPage = page,
            adminAccessDenied = false,
            error = null,
        )
        viewModelScope.launch {
            // A successful response marks the user as forum admin and copies counts.open into
            // openReports, and totalPages is raised to at least 1. A 401 or 403 sets
            // adminAccessDenied, and any failure also sets error.
            runCatching {
                api.getForumReports(status = status, page = page)
            }.onSuccess { response ->
                _ui.value = _ui.value.copy(
                    isForumAdmin = true,
                    openReports = response.counts.open,
                    reports = response.reports,
                    reportCounts = response.counts,
                    reportPage = response.page,
                    reportTotalPages = response.totalPages.coerceAtLeast(1),
                    reportsLoading = false,
                )
            }.onFailure { error ->
                _ui.value = _ui.value.copy(
                    reportsLoading = false,
                    adminAccessDenied = error is HttpException &&
                        (error.code() == 401 || error.code() == 403),
                    error = friendlyForumError(error, "Could not load moderation reports"),
                )
            }
        }
    }

    /**
     * "dismissed" chooses the dismissal message; every other action string gets "Report
     * resolved.". The report list is then reloaded with the status and page already shown.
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
        loadReports(status = _ui.value.reportStatus, page = _ui.value.reportPage)
    }

    /**
     * After a confirmed restore, both the reports and the category list are loaded again.
     */
    fun restoreTopic(topicId: Int) = runAdminAction(
        key = "restore-topic-$topicId",
        success = "Topic restored.",
    ) {
        val response = api.restoreForumTopic(topicId)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm restore.")
        loadReports(status = _ui.value.reportStatus, page = _ui.value.reportPage)
        loadCategories()
    }


    // ── Forum admin ───────────────────────────────────────────────────────────

    /** Restore a reported reply. */
    fun restoreReportedReply(replyId: Int) = runAdminAction("restore-reply-$replyId", "Reply restored.") {
        // Uses the same request as restoreReply, but runs through runAdminAction and refreshes the
        // reports list instead of the open topic.
        val response = api.restoreForumReply(replyId)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm restore.")
        loadReports(status = _ui.value.reportStatus, page = _ui.value.reportPage)
    }

    /**
     * Unlike the admin actions below, this load has its own bansLoading flag and clears error at
     * start. totalPages is raised to at least 1.
     */
    fun loadBans(page: Int = 1) {
        _ui.value = _ui.value.copy(bansLoading = true, banPage = page, error = null)
        viewModelScope.launch {
            try {
                val response = api.getForumBans(page = page)
                _ui.value = _ui.value.copy(
                    bansLoading = false,
                    bans = response.bans,
                    banPage = response.page,
                    banTotalPages = response.totalPages.coerceAtLeast(1),
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    bansLoading = false,
                    error = friendlyForumError(error, "Could not load forum bans"),
                )
            }
        }
    }

    /**
     * days and reason are passed on as durationDays and reason exactly as given, null included.
     * After a confirmed ban the list goes back to page 1.
     */
    fun banAccount(accountId: Int, days: Int?, reason: String?) = runAdminAction(
        "ban-$accountId",
        "Forum ban created.",
    ) {
        val response =
            api.banForumAccount(ForumBanRequest(accountId = accountId, durationDays = days, reason = reason))
        if (!response.ok) throw IllegalStateException("The server did not confirm the ban.")
        loadBans(page = 1)
    }

    fun unbanAccount(accountId: Int) = runAdminAction("unban-$accountId", "Forum ban lifted.") {
        val response = api.unbanForumAccount(ForumUnbanRequest(accountId))
        if (!response.ok) throw IllegalStateException("The server did not confirm the unban.")
        loadBans(page = _ui.value.banPage)
        // The forum profile is reloaded only when the profile on screen belongs to the unbanned
        // account, at its current page or at 1.
        _ui.value.profileResponse?.profile?.accountId
            ?.takeIf { it == accountId }
            ?.let { loadProfile(it, _ui.value.profileResponse?.page ?: 1) }
    }

    // ── Category & tag admin ────────────────────────────────────────────────

    fun saveCategory(id: Int?, body: ForumCategoryRequest) = runAdminAction(
        "save-category-${id ?: "new"}",
        if (id == null) "Category created." else "Category updated.",
    ) {
        // A null id creates a category and any other id updates it. The key is then
        // "save-category-new" or, for id 5, "save-category-5".
        val response = if (id == null) api.createForumCategory(body) else api.updateForumCategory(id, body)
        if (!response.ok) throw IllegalStateException("The server did not confirm the category.")
        loadCategories()
    }

    fun deleteCategory(id: Int) = runAdminAction("delete-category-$id", "Category removed.") {
        val response = api.deleteForumCategory(id)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm deletion.")
        loadCategories()
    }

    /**
     * ids is sent as the full new order, and the list is reloaded after the server confirms it.
     */
    fun reorderCategories(ids: List<Int>) = runAdminAction("reorder-categories", "Category order saved.") {
        val response = api.reorderForumCategories(ForumReorderRequest(ids))
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm the order.")
        loadCategories()
    }

    fun saveTag(id: Int?, body: ForumTagRequest) = runAdminAction(
        "save-tag-${id ?: "new"}",
        if (id == null) "Tag created." else "Tag updated.",
    ) {
        // Same create-or-update choice as saveCategory, followed by a tag reload.
        val response = if (id == null) api.createForumTag(body) else api.updateForumTag(id, body)
        if (!response.ok) throw IllegalStateException("The server did not confirm the tag.")
        loadTags()
    }

    fun deleteTag(id: Int) = runAdminAction("delete-tag-$id", "Tag removed from the catalog.") {
        val response = api.deleteForumTag(id)
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm deletion.")
        loadTags()
    }

    fun reorderTags(ids: List<Int>) = runAdminAction("reorder-tags", "Tag order saved.") {
        val response = api.reorderForumTags(ForumReorderRequest(ids))
        if (!response.ok) throw IllegalStateException(response.error ?: "The server did not confirm the order.")
        loadTags()
    }

    /**
     * Shared runner for admin writes: it sets key as busyAction, clears error, then runs block in
     * a coroutine. The success message is set only after block returns, but loads started inside
     * block run in their own coroutines and may finish later. A failure shows the exception's own
     * message or "Action failed.", not friendlyForumError.
     */
    private fun runAdminAction(key: String, success: String, block: suspend () -> Unit) {
        _ui.value = _ui.value.copy(busyAction = key, error = null)
        viewModelScope.launch {
            runCatching { block() }
                .onSuccess { _ui.value = _ui.value.copy(busyAction = null, actionMessage = success) }
                .onFailure { _ui.value = _ui.value.copy(busyAction = null, error = it.message ?: "Action failed.") }
        }
    }


    /**
     * profileResponse keeps its earlier value until a new one arrives, and also keeps it on
     * failure.
     */
    fun loadProfile(accountId: Int, page: Int) {
        _ui.value = _ui.value.copy(
            profileLoading = true,
            error = null,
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
                    error = friendlyForumError(e, "Could not load forum profile"),
                )
            }
        }
    }

    /**
     * Unlike the other open helpers, failures thrown by ForumViewModelOpenProfileActivity are
     * caught here. The catch clears busyAction and sets a friendlyForumError message.
     */
    fun openProfileActivity(activity: ForumProfileActivity) {
        _ui.value = _ui.value.copy(error = null, busyAction = "open-profile-activity")
        viewModelScope.launch {
            try {
                ForumViewModelOpenProfileActivity(activity, this@ForumViewModel)()
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Could not open forum activity"),
                )
            }
        }
    }

    /**
     * accountId is not sent with the update. It only chooses which profile to load afterwards.
     */
    fun updateProfile(accountId: Int, body: ForumProfileRequest) {
        _ui.value = _ui.value.copy(error = null, busyAction = "update-profile")
        viewModelScope.launch {
            try {
                val resp = api.updateForumProfile(body)
                if (!resp.ok) throw IllegalStateException(resp.error ?: "The server did not confirm the profile update.")
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = "Forum profile updated.")
                // Reloads the page already shown, or page 1 if no profile is loaded. loadProfile
                // clears only error, so the success message stays.
                loadProfile(accountId, _ui.value.profileResponse?.page ?: 1)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, error = friendlyForumError(e, "Profile update failed"))
            }
        }
    }

    fun setTab(tab: Int) {
        _ui.value = _ui.value.copy(activeTab = tab)
    }

    /**
     * Resets the category view to its empty state: no slug, no topics, page 1 of 1.
     */
    fun clearCategory() {
        _ui.value = _ui.value.copy(categorySlug = "", categoryTopics = emptyList(), categoryPage = 1, categoryTotalPages = 1)
    }

    /**
     * These set or clear single fields for the UI. showLocalError puts a message from the screen
     * into error, and the consume methods reset one-shot values after the screen has acted on
     * them.
     */
    fun clearError() { _ui.value = _ui.value.copy(error = null) }
    fun showLocalError(message: String) { _ui.value = _ui.value.copy(error = message) }
    fun clearActionMessage() { _ui.value = _ui.value.copy(actionMessage = null) }
    fun consumeNavigationTarget() { _ui.value = _ui.value.copy(navigationTarget = null) }
    fun consumeReplyScroll() { _ui.value = _ui.value.copy(scrollToReplyId = null) }
    fun consumeCreatedTopic() { _ui.value = _ui.value.copy(createdTopicId = null) }

    /**
     * Also drops createdTopicId, so a pending new-topic id is discarded along with the topic.
     */
    fun clearTopic() {
        _ui.value = _ui.value.copy(
            topic = null,
            topicReplies = emptyList(),
            createdTopicId = null,
        )
    }

    /**
     * Resets profileLoading as well. A profile request still in flight writes its result when it
     * returns.
     */
    fun clearProfile() {
        _ui.value = _ui.value.copy(
            profileLoading = false,
            profileResponse = null,
        )
    }

    /**
     * Turns any failure into one line of text. For an HttpException it first tries the server's
     * JSON error field, then a fixed message per status code, then the fallback with the code.
     * Other exceptions give their own message, or the fallback when it is null or blank.
     */
    internal fun friendlyForumError(error: Throwable, fallback: String): String {
        if (error is HttpException) {
            // Reading the error body can itself fail. That case and a missing body both leave raw
            // empty, so only the status code is used.
            val raw = runCatching { error.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // The pattern finds the first "error" key whose value is a non-empty quoted string,
            // allowing escaped characters inside it. Escaped newlines become spaces and escaped
            // quotes become plain quotes, so {"error":"Name \"x\" taken"} yields Name "x" taken.
            val serverMessage = Regex("\\\"error\\\"\\s*:\\s*\\\"((?:[^\\\"\\\\]|\\\\.)+)\\\"").find(raw)?.groupValues?.getOrNull(1)?.replace("\\n", " ")?.replace("\\\"", "\"")?.takeIf { it.isNotBlank() }
            if (!serverMessage.isNullOrBlank()) return serverMessage
            // The code mapping applies only when no server message was found. For example, a 500
            // with fallback "Search failed" yields "Search failed (HTTP 500)".
            return when (error.code()) {
                401 -> "Sign in to use this forum action."
                403 -> "You do not have permission to use this forum action."
                409 -> "That name or slug is already in use."
                404 -> "That forum item no longer exists."
                429 -> "Too many requests. Wait a moment and try again."
                else -> "$fallback (HTTP ${error.code()})"
            }
        }
        // Non-HTTP failures, such as the IllegalStateException thrown after an unconfirmed
        // response, keep their own message.
        return error.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
