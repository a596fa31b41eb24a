package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumReactionRequest
import com.valtaro.android.data.model.ForumStatusRequest
import com.valtaro.android.data.model.ForumWatchRequest
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Forum screen state holder.
 */
class ForumViewModel(
    private val api: ApiService,
) : ViewModel() {
    private val _ui = MutableStateFlow(ForumUiState())
    val ui: StateFlow<ForumUiState> = _ui

    /**
     * Unlike the topic actions, this sets no busy marker.
     */
    fun likeReply(replyId: Int, kind: String = "like") {
        viewModelScope.launch {
            try {
                api.likeForumReply(replyId, ForumReactionRequest(kind))
                // Refresh the open topic so the new reaction shows up.
                _ui.value.topic?.let { loadTopic(it.id) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(error = e.message ?: "Like failed")
            }
        }
    }

    fun watchTopic(id: Int) {
        val topic = _ui.value.topic
        // Toggles from the loaded topic's watching flag; with no topic loaded, or watching false,
        // this sends "watching".
        setWatchState(id, if (topic?.watching == true) "none" else "watching")
    }

    fun setWatchState(id: Int, next: String) {
        // Set before launching so the busy marker is visible before the request starts; both the
        // success and catch paths clear it.
        _ui.value = _ui.value.copy(busyAction = "watch-topic")
        viewModelScope.launch {
            try {
                val response = api.watchForumTopic(id, ForumWatchRequest(next))
                // A reply with ok false throws here, so the catch path reports the server's error
                // text or this fallback.
                check(response.ok) { response.error ?: "The server did not confirm the notification setting." }
                // Any value other than "watching" or "muted" gets the reset message.
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    ok = when (next) {
                        "watching" -> "Watching topic."
                        "muted" -> "Topic notifications muted."
                        else -> "Topic notifications reset."
                    },
                )
                // Reloads after the confirmation message is set, so the shown topic picks up the
                // new setting.
                loadTopic(id)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Notification setting failed"),
                )
            }
        }
    }

    fun setTopicStatus(id: Int, status: String) {
        _ui.value = _ui.value.copy(busyAction = "status-topic")
        viewModelScope.launch {
            try {
                val response = api.setForumTopicStatus(id, ForumStatusRequest(status))
                check(response.ok) { response.error ?: "The server did not confirm the status." }
                // Echoes the requested status, so "closed" shows "Topic is now closed."
                _ui.value = _ui.value.copy(busyAction = null, ok = "Topic is now $status.")
                loadTopic(id)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Status change failed"),
                )
            }
        }
    }

    fun toggleTopicLock(id: Int) {
        _ui.value = _ui.value.copy(busyAction = "lock-topic")
        viewModelScope.launch {
            try {
                // No target state is sent; the server decides the new lock state, and the reload
                // shows it.
                val response = api.lockForumTopic(id)
                check(response.ok) { response.error ?: "The server did not confirm the lock change." }
                _ui.value = _ui.value.copy(busyAction = null, ok = "Topic lock updated.")
                loadTopic(id)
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
                _ui.value = _ui.value.copy(busyAction = null, ok = "Topic pin updated.")
                loadTopic(id)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(
                    busyAction = null,
                    error = friendlyForumError(e, "Pin change failed"),
                )
            }
        }
    }
}
