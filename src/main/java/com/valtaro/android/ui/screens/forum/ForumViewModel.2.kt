package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ForumViewModel(private val api: ApiService) : ViewModel() {
    private val _ui = MutableStateFlow(ForumUiState())

    fun loadTags() {
        _ui.value = _ui.value.copy(tagsLoading = true)
        viewModelScope.launch {
            runCatching { api.getForumTags() }
                .onSuccess {
                    _ui.value = _ui.value.copy(
                        tagsLoading = false,
                        availableTags = it.tags.map { tag -> tag.slug },
                        tags = it.tags,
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
                    _ui.value = _ui.value.copy(
                        notificationCount = it.count,
                        isSignedIn = it.signedIn,
                        isForumAdmin = it.openReports != null || _ui.value.isForumAdmin,
                        openReports = it.openReports ?: _ui.value.openReports,
                    )
                }
                .onFailure {
                    // Uses the exception's own message, with fixed text only when that message is
                    // null.
                    _ui.value = _ui.value.copy(error = it.message ?: "Failed to load notification count")
                }
        }
    }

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

    fun loadNotifications() {
        _ui.value = _ui.value.copy(notificationsLoading = true, notificationError = null)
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
                    // The same message goes to the notifications-specific error and to the
                    // screen-wide error.
                    _ui.value = _ui.value.copy(notificationsLoading = false, notificationError = message, error = message)
                }
        }
    }

    fun markNotificationRead(id: Int) {
        // The "read-notification-<id>" marker in composerSuccess stays set while the request runs.
        // It is cleared on both success and failure.
        _ui.value = _ui.value.copy(composerSuccess = "read-notification-$id", error = null)
        viewModelScope.launch {
            runCatching {
                api.markForumNotificationRead(id)
                _ui.value = _ui.value.copy(composerSuccess = null)
                // Both reloads launch their own coroutines and handle their own errors, so this
                // onFailure only sees a failure of the mark-read call itself.
                loadNotifications()
                loadNotificationCount()
            }.onFailure {
                _ui.value = _ui.value.copy(composerSuccess = null, error = friendlyForumError(it, "Could not mark notification read"))
            }
        }
    }

}
