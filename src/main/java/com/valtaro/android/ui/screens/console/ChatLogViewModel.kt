/*
 * Holds the state of a server's chat log screen and publishes it as one StateFlow, which every
 * operation updates by copying the current ChatLogUiState. Reads fetch the newest messages up to a
 * window size that grows by 100 with each loadMore and drops back to 100 on refresh. Sending, the
 * reload after a send and the poll loop all refetch that same window and replace the whole message
 * list. Load and send failures become text in the state, while poll failures are dropped.
 */
package com.valtaro.android.ui.screens.console

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ChatSayRequest
import com.valtaro.android.data.model.ok
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import retrofit2.HttpException

/**
 * Builds the text shown after a failed send. For an HTTP error it takes the first quoted "error"
 * or "message" value in the response body, so a body of {"error":"muted"} yields muted. Otherwise
 * it falls back to the exception message, or to a fixed text when that message is blank.
 */
internal fun chatError(error: Throwable): String {
    if (error is HttpException) {
        val message = runCatching { error.response()?.errorBody()?.string() }.getOrNull().orEmpty()
        Regex("""\"(?:error|message)\"\s*:\s*\"([^\"]+)\"""").find(message)?.groupValues?.getOrNull(1)?.let { return it }
    }
    return error.message?.takeIf { it.isNotBlank() } ?: "Message failed"
}

@HiltViewModel
class ChatLogViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChatLogUiState())
    val uiState: StateFlow<ChatLogUiState> = _uiState.asStateFlow()

    /**
     * Size of the fetched window. Polling and the reload after a send reuse it, so they keep the
     * depth the user has paged to.
     */
    private var currentLimit = 100
    /** Job for the live poll loop started by [startLivePoll]. */
    private var pollJob: Job? = null

    fun loadMessages(serverSlug: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val messages = api.getChatLog(serverSlug, limit = currentLimit).messages
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    messages = messages,
                    hasMore = messages.size >= currentLimit,
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Failed to load chat log",
                )
            }
        }
    }

    fun loadMore(serverSlug: String) {
        // Skips the call while a page load is already running, or when the last fetch came back
        // short.
        if (_uiState.value.isLoadingMore || !_uiState.value.hasMore) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoadingMore = true)
            try {
                val newLimit = currentLimit + 100
                val messages = api.getChatLog(serverSlug, limit = newLimit).messages
                // The window only grows after a successful fetch, so a failed page leaves later
                // polls on the old size.
                currentLimit = newLimit
                _uiState.value = _uiState.value.copy(
                    isLoadingMore = false,
                    messages = messages,
                    hasMore = messages.size >= newLimit,
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoadingMore = false,
                    error = e.message ?: "Failed to load more messages",
                )
            }
        }
    }

    fun setSearchQuery(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
    }

    fun send(serverSlug: String, message: String, color: String = "FFFFFF") {
        val trimmed = message.trim()
        // isSending is set before the coroutine starts, so a second call made right away is
        // rejected.
        if (trimmed.isBlank() || _uiState.value.isSending) return
        _uiState.value = _uiState.value.copy(isSending = true, sendMessage = null)
        viewModelScope.launch {
            runCatching {
                val response = api.sendChatMessage(serverSlug, ChatSayRequest(message = trimmed, color = color))
                if (!response.ok) {
                    // Throwing hands the rejection to onFailure, which turns it into the shown
                    // text through chatError.
                    throw IllegalStateException(response.error?.message ?: response.payload?.error ?: "server rejected message")
                }
                _uiState.value = _uiState.value.copy(isSending = false, sendMessage = "Message sent", sendFailed = false)
                // Waits 700 ms before reloading the log. The inner runCatching swallows a failed
                // reload, so a send that succeeded is never reported as failed.
                delay(700)
                runCatching {
                    val messages = api.getChatLog(serverSlug, limit = currentLimit).messages
                    _uiState.value = _uiState.value.copy(messages = messages)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isSending = false,
                    sendMessage = chatError(error),
                    sendFailed = true,
                )
            }
        }
    }

    fun clearSendMessage() {
        _uiState.value = _uiState.value.copy(sendMessage = null)
    }

    fun refresh(serverSlug: String) {
        // Resetting the window first makes the next load also recompute hasMore for a 100-message
        // page.
        currentLimit = 100
        loadMessages(serverSlug)
    }

    /**
     * Silently polls the chat log every [intervalMs] milliseconds without
     * resetting [ChatLogUiState.isLoading].
     */
    fun startLivePoll(serverSlug: String, intervalMs: Long = 5_000L) {
        // Only one loop runs at a time, so a call for another server is ignored while a loop is
        // active.
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            while (isActive) {
                // Delaying before each fetch means the first poll comes one interval after the
                // start.
                delay(intervalMs)
                runCatching {
                    val messages = api.getChatLog(serverSlug, limit = currentLimit).messages
                    _uiState.value = _uiState.value.copy(messages = messages)
                }
                // Errors are ignored; isLoading and error stay untouched.
            }
        }
    }

    /** Stops the auto-poll loop. */
    fun stopLivePoll() {
        pollJob?.cancel()
        pollJob = null
    }

    override fun onCleared() {
        stopLivePoll()
        super.onCleared()
    }
}
