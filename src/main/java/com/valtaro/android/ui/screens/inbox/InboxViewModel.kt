/*
 * Keeps the inbox screen's state in one StateFlow: server mail for a slug, forum notifications,
 * their unread counts, the active tab, the running action key and a message to show. Each load
 * sets its own loading and error fields and launches its own coroutine, so one source can fail
 * while the other shows data. Actions run through perform, which marks busyAction, calls the API
 * first and only then updates the lists and counts locally. Polling repeats loadAll on a timer
 * until it is stopped or replaced.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MailMessage
import com.valtaro.android.data.model.read
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** Server mail and forum notifications side by side; each source loads and fails on its own. */
@HiltViewModel
class InboxViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _ui = MutableStateFlow(InboxUiState())
    val ui: StateFlow<InboxUiState> = _ui.asStateFlow()
    private var poller: Job? = null

    /**
     * Starts both loads at once; neither waits for the other.
     */
    fun loadAll(slug: String) {
        loadMail(slug)
        loadForum()
    }

    fun loadMail(slug: String) {
        _ui.value = _ui.value.copy(mailLoading = true, mailError = null)
        viewModelScope.launch {
            try {
                val inbox = api.getMailInbox(slug).messages
                // The unread count comes from the server; if that call fails, the unread messages
                // in the fetched list are counted instead.
                val unread = runCatching { api.getMailUnreadCount(slug).unread }.getOrElse { inbox.count { it.unread } }
                _ui.value = _ui.value.copy(mailLoading = false, mail = inbox, mailUnread = unread)
            } catch (e: Throwable) {
                // On failure the old mail list stays; only the loading flag and the error change.
                _ui.value = _ui.value.copy(mailLoading = false, mailError = e.friendly("Mail could not be loaded"))
            }
        }
    }

    private fun loadForum() {
        _ui.value = _ui.value.copy(forumLoading = true, forumError = null)
        viewModelScope.launch {
            try {
                val items = api.getForumNotifications().notifications
                val unread = runCatching { api.getForumNotificationCount().count }.getOrElse { items.count { !it.read } }
                _ui.value = _ui.value.copy(forumLoading = false, forum = items, forumUnread = unread)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(forumLoading = false, forumError = e.friendly("Forum notifications could not be loaded"))
            }
        }
    }

    /** Reloads both sources every 30 seconds until [stopPolling]; a second start replaces the first. */
    fun startPolling(slug: String) {
        poller?.cancel()
        poller = viewModelScope.launch {
            // The first reload comes after 30 s, not at once, so callers load first themselves.
            while (isActive) {
                delay(POLL_MS)
                // Loads launch on viewModelScope, not inside this job, so stopping the poller does
                // not cancel a load already running.
                loadAll(slug)
            }
        }
    }

    fun stopPolling() {
        poller?.cancel()
        poller = null
    }

    /** Marks the opened message read here; the thread request marks it read on the server. */
    fun openMail(slug: String, message: MailMessage) {
        // Already-read messages change nothing, so the count is not lowered twice.
        if (!message.unread) return
        _ui.value = _ui.value.copy(
            mail = _ui.value.mail.map { if (it.id == message.id) it.copy(unread = false) else it },
            mailUnread = (_ui.value.mailUnread - 1).coerceAtLeast(0),
        )
    }

    /**
     * The list and count change only after the server delete succeeds; the count drops only if the
     * removed message was unread.
     */
    fun deleteMail(slug: String, id: Int) = perform("delete-$id") {
        api.deleteMail(slug, id)
        val removed = _ui.value.mail.firstOrNull { it.id == id }
        _ui.value = _ui.value.copy(
            mail = _ui.value.mail.filterNot { it.id == id },
            mailUnread = (_ui.value.mailUnread - if (removed?.unread == true) 1 else 0).coerceAtLeast(0),
        )
        "Message deleted."
    }

    fun markForumRead(id: Int) = perform("forum-read-$id") {
        api.markForumNotificationRead(id)
        val item = _ui.value.forum.firstOrNull { it.id == id }
        _ui.value = _ui.value.copy(
            forum = _ui.value.forum.map { if (it.id == id) it.copy(readAtUtc = it.readAtUtc ?: Instant.now().toString()) else it },
            forumUnread = (_ui.value.forumUnread - if (item != null && !item.read) 1 else 0).coerceAtLeast(0),
        )
        // Returning null keeps the current action message.
        null
    }

    fun markAllForumRead() = perform("forum-read-all") {
        api.markAllForumNotificationsRead()
        _ui.value = _ui.value.copy(
            forum = _ui.value.forum.map { it.copy(readAtUtc = it.readAtUtc ?: Instant.now().toString()) },
            forumUnread = 0,
        )
        "Forum notifications marked read."
    }

    fun selectTab(index: Int) {
        _ui.value = _ui.value.copy(activeTab = index)
    }

    fun post(message: String) {
        _ui.value = _ui.value.copy(actionMessage = message)
    }

    fun clearMessage() {
        _ui.value = _ui.value.copy(actionMessage = null)
    }

    /**
     * Sets busyAction before launching, so the screen sees it at once; busyAction holds only the
     * most recent key, and the returned text, if any, becomes the action message.
     */
    private fun perform(key: String, action: suspend () -> String?) {
        _ui.value = _ui.value.copy(busyAction = key)
        viewModelScope.launch {
            try {
                val message = action()
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = message ?: _ui.value.actionMessage)
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = e.friendly("Inbox action failed"))
            }
        }
    }

    private fun Throwable.friendly(fallback: String): String = when (this) {
        is HttpException -> {
            // Reading the error body can throw, so it falls back to an empty string.
            val body = runCatching { response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // Takes the first "message" or "error" string field, so {"error":"Not allowed"} gives
            // "Not allowed"; otherwise a 403 gives "<fallback> (HTTP 403)".
            Regex("\"(?:message|error)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
                ?: "$fallback (HTTP ${code()})"
        }
        else -> message?.takeIf(String::isNotBlank) ?: fallback
    }

    private companion object {
        const val POLL_MS = 30_000L
    }
}
