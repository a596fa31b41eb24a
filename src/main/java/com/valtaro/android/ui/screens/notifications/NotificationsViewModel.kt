/*
 * Keeps the notifications screen state in one StateFlow that three actions update: load fetches
 * the list and the unread count, markRead marks one item, markAllRead marks every item. Each
 * action sets its busy flag before launching the API call in viewModelScope, then on success
 * patches items and unread locally instead of reloading. Failures become text through
 * notificationError: in error for load, in message with messageIsError for the mark actions.
 */
package com.valtaro.android.ui.screens.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.read
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _state = MutableStateFlow(NState())
    /**
     * Read-only view for the UI; every change goes through copy on _state.
     */
    val s: StateFlow<NState> = _state.asStateFlow()

    fun load() {
        // Set before launching so the UI shows loading at once; clearing error hides any earlier
        // failure during the retry.
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val r = api.getForumNotifications()
                // Runs only after the list call succeeds; if either call throws, the old items and
                // unread stay and only error is set.
                val c = api.getForumNotificationCount()
                _state.value = _state.value.copy(
                    loading = false,
                    items = r.notifications,
                    unread = c.count,
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    loading = false,
                    error = notificationError(e, "Failed to load notifications"),
                )
            }
        }
    }

    fun markRead(notification: ForumNotification) {
        // The busyIds check stops a second request for the same id while one is still in flight.
        if (notification.read || notification.id in _state.value.busyIds) return
        _state.value = _state.value.copy(
            busyIds = _state.value.busyIds + notification.id,
            message = null,
        )
        val id = notification.id
        viewModelScope.launch {
            try {
                api.markForumNotificationRead(id)
                // Reads the current state after the call, so changes made while it was pending are
                // kept.
                val items = _state.value.items.map {
                    if (it.id == id) it.copy(readAtUtc = Instant.now().toString()) else it
                }
                _state.value = _state.value.copy(
                    items = items,
                    unread = (_state.value.unread - 1).coerceAtLeast(0),
                    busyIds = _state.value.busyIds - id,
                    message = "Marked as read",
                    messageIsError = false,
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    busyIds = _state.value.busyIds - id,
                    message = notificationError(e, "Could not mark notification as read"),
                    messageIsError = true,
                )
            }
        }
    }

    fun markAllRead() {
        // Nothing to do while a bulk request runs or when the count is already zero.
        if (_state.value.markingAll || _state.value.unread == 0) return
        _state.value = _state.value.copy(
            markingAll = true,
            message = null,
        )
        viewModelScope.launch {
            try {
                api.markAllForumNotificationsRead()
                // Every item, already-read ones included, gets the current time as readAtUtc.
                val items = _state.value.items.map { it.copy(readAtUtc = Instant.now().toString()) }
                _state.value = _state.value.copy(
                    items = items,
                    unread = 0,
                    markingAll = false,
                    message = "All notifications marked as read",
                    messageIsError = false,
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    markingAll = false,
                    message = notificationError(e, "Could not mark all as read"),
                    messageIsError = true,
                )
            }
        }
    }

    // Prefers the "error" or "message" field of an HTTP error body, then the exception message.
    private fun notificationError(e: Throwable, fallback: String): String {
        if (e is HttpException) {
            // Reading the body can throw; an empty string then makes the regex find nothing.
            val body = runCatching { e.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // Takes the first quoted value of either key, e.g. {"error":"Not found"} gives Not
            // found.
            Regex(""""(?:error|message)"\s*:\s*"([^"]+)"""").find(body)?.let { return it.groupValues[1] }
        }
        // A null or blank exception message falls back to the caller's text.
        return e.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
