/*
 * Backs the mail screens with one MailUiState flow that every method replaces through copy on the
 * current value. The load methods fetch from ApiService and write either results or friendly error
 * text. Mail actions go through perform, which sets busyAction, runs a suspend block and stores
 * the text it returns, or the error, as actionMessage. Avatar lookups are deduplicated by platform
 * id, run at most four at a time, and are cached in avatarUrls.
 */
package com.valtaro.android.ui.screens.mail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.MailBlockRequest
import com.valtaro.android.data.model.MailRecipient
import com.valtaro.android.data.model.MailSendRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import retrofit2.HttpException

@HiltViewModel
class MailViewModel @Inject constructor(
    private val api: ApiService,
    private val steamAvatars: SteamAvatarResolver,
) : ViewModel() {
    private val _ui = MutableStateFlow(MailUiState())
    val ui: StateFlow<MailUiState> = _ui.asStateFlow()
    /**
     * Caps concurrent avatar lookups at four; further lookups suspend until a permit is released.
     */
    private val avatarSemaphore = Semaphore(4)
    /**
     * Platform ids whose lookup has started but not yet stored a result; together with the
     * avatarUrls keys it keeps a second lookup for the same id from starting.
     */
    private val avatarsInFlight = mutableSetOf<String>()

    fun resolveVisibleRecipient(slug: String, recipient: MailRecipient) {
        val platformId = recipient.platformId.trim()
        // Set.add returns false when the id is already present, so checking and claiming the id is
        // a single step; blank ids and ids already cached are skipped.
        if (platformId.isBlank() || _ui.value.avatarUrls.containsKey(platformId) || !avatarsInFlight.add(platformId)) return
        viewModelScope.launch {
            val url = avatarSemaphore.withPermit {
                // Fall back to the player's public profile when the platform id alone does not resolve.
                runCatching {
                    // The second resolve is given the fetched public profile instead of the bare
                    // id; an exception from any of these calls becomes null through getOrNull.
                    steamAvatars.resolve(platformId) ?: steamAvatars.resolve(api.getPlayerPublicProfile(slug, platformId))
                }.getOrNull()
            }
            avatarsInFlight.remove(platformId)
            // A failed lookup is stored too, as "", so a failed lookup is not retried for the life of this
            // view model.
            _ui.value = _ui.value.copy(avatarUrls = _ui.value.avatarUrls + (platformId to url.orEmpty()))
        }
    }

    /**
     * The tab defaults to the active one, so a call without it reloads the visible list; 0 is
     * inbox, 1 sent, 2 recipients and 3 blocks.
     */
    fun loadTab(slug: String, tab: Int = _ui.value.activeTab) {
        _ui.value = _ui.value.copy(loading = true, error = null, activeTab = tab)
        viewModelScope.launch {
            try {
                when (tab) {
                    0 -> {
                        val inbox = api.getMailInbox(slug)
                        // If the unread-count request fails, the unread messages in the fetched
                        // inbox are counted instead, e.g. 3 unread of 10 gives 3.
                        val unread = runCatching { api.getMailUnreadCount(slug).unread }
                            .getOrElse { inbox.messages.count { it.unread } }
                        _ui.value = _ui.value.copy(loading = false, inbox = inbox.messages, unreadCount = unread)
                    }
                    1 -> _ui.value = _ui.value.copy(loading = false, sent = api.getMailSent(slug).messages)
                    2 -> _ui.value = _ui.value.copy(loading = false, recipients = api.getMailRecipients(slug).players)
                    3 -> _ui.value = _ui.value.copy(loading = false, blocks = api.getMailBlocks(slug).blocks)
                }
            } catch (e: Throwable) { _ui.value = _ui.value.copy(loading = false, error = e.friendly("Mail could not be loaded")) }
        }
    }

    /** Starts a new mail to [recipient]: it becomes the reply target and its avatar is looked up. */
    fun openNewMail(slug: String, recipient: MailRecipient) {
        _ui.value = _ui.value.copy(replyRecipient = recipient)
        resolveVisibleRecipient(slug, recipient)
    }

    /** The cached avatar of [platformId], or "" while it is unknown; the first call starts the lookup. */
    fun avatarUrl(slug: String, platformId: String): String {
        // Returns the cache as it stands now, so the first call for an id yields "" and only a
        // later call sees the stored url.
        resolveVisibleRecipient(slug, MailRecipient(platformId = platformId))
        return _ui.value.avatarUrls[platformId].orEmpty()
    }

    fun loadRecipients(slug: String) {
        viewModelScope.launch {
            // Does not change loading and only replaces recipients on success.
            try { _ui.value = api.getMailRecipients(slug).players.let { _ui.value.copy(recipients = it) } }
            catch (e: Throwable) { _ui.value = _ui.value.copy(error = e.friendly("Recipients could not be loaded")) }
        }
    }

    fun loadThread(slug: String, messageId: Int) {
        _ui.value = _ui.value.copy(loading = true, selectedThread = null, error = null)
        viewModelScope.launch {
            try {
                val payload = api.getMailMessage(slug, messageId)
                // If the fresh fetch fails, the recipients already in the state are used.
                val recipients = runCatching { api.getMailRecipients(slug).players }.getOrDefault(_ui.value.recipients)
                val byPlatform = recipients.associateBy { it.platformId }
                // Checks each thread message's sender, then its receiver, and takes the first id
                // that matches a known recipient; the matched recipient becomes the reply target,
                // or null when none matches.
                val otherId = payload.thread.asSequence().flatMap { sequenceOf(it.fromPlatformId, it.toPlatformId) }.firstOrNull { it in byPlatform }
                // The unread count drops by one only when the server reports markedRead, and it is
                // clamped at zero, so 0 stays 0.
                _ui.value = _ui.value.copy(
                    loading = false,
                    recipients = recipients,
                    selectedThread = payload,
                    replyRecipient = otherId?.let(byPlatform::get),
                    unreadCount = (_ui.value.unreadCount - if (payload.markedRead) 1 else 0).coerceAtLeast(0),
                )
            } catch (e: Throwable) { _ui.value = _ui.value.copy(loading = false, error = e.friendly("Conversation could not be loaded")) }
        }
    }

    fun send(slug: String, to: String, subject: String, body: String, replyToId: Int? = null) = perform("send") {
        val response = api.sendMail(slug, MailSendRequest(to.trim(), subject.trim(), body.trim(), replyToId))
        if (!response.ok) throw IllegalStateException(response.error ?: "Message was not sent")
        // Stays true until consumeSendSuccess runs or the next perform call resets it.
        _ui.value = _ui.value.copy(sendSucceeded = true)
        "Message sent."
    }

    /**
     * The busy key carries the message id, e.g. "delete-42"; when after is given, it runs in place
     * of the tab reload.
     */
    fun delete(slug: String, id: Int, tab: Int, after: (() -> Unit)? = null) = perform("delete-$id") {
        api.deleteMail(slug, id)
        if (after != null) after() else loadTab(slug, tab)
        "Message removed from your ${if (tab == 1) "sent mail" else "inbox"}."
    }

    fun block(slug: String, platformId: String) = perform("block-$platformId") {
        val response = api.blockMailSender(slug, MailBlockRequest(platformId))
        if (!response.ok) throw IllegalStateException(response.error ?: "Block failed")
        // loadTab launches its own coroutine, so "Sender blocked." is set without waiting for the
        // block list to reload.
        loadTab(slug, 3)
        "Sender blocked."
    }

    fun unblock(slug: String, platformId: String) = perform("unblock-$platformId") {
        val response = api.unblockMailSender(slug, MailBlockRequest(platformId))
        if (!response.ok) throw IllegalStateException(response.error ?: "Unblock failed")
        loadTab(slug, 3)
        "Sender unblocked."
    }

    private fun perform(operation: String, action: suspend () -> String) {
        // Clears the previous error, action message and send flag before the action starts.
        _ui.value = _ui.value.copy(busyAction = operation, error = null, actionMessage = null, sendSucceeded = false)
        viewModelScope.launch {
            try {
                val message = action()
                // Whatever string the action returns becomes the message shown on success.
                _ui.value = _ui.value.copy(busyAction = null, actionMessage = message)
            }
            catch (e: Throwable) { _ui.value = _ui.value.copy(busyAction = null, actionMessage = e.friendly("Mail action failed")) }
        }
    }

    fun clearMessage() { _ui.value = _ui.value.copy(actionMessage = null) }
    fun consumeSendSuccess() { _ui.value = _ui.value.copy(sendSucceeded = false) }
    fun clearThread() { _ui.value = _ui.value.copy(selectedThread = null, replyRecipient = null) }

    private fun Throwable.friendly(fallback: String): String = when (this) {
        is HttpException -> {
            // If the error body cannot be read, an empty string is used and the status-code texts
            // below apply.
            val body = runCatching { response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // Takes the first quoted string value of a "message" or "error" key and turns
            // underscores into spaces, e.g. "rate_limited" becomes "rate limited".
            Regex("\"(?:message|error)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)?.replace('_', ' ')
                ?: when (code()) {
                    // These fixed texts are used only when the body has no such field; other codes
                    // show the fallback with the code, e.g. "Mail could not be loaded (HTTP 500)".
                    429 -> "Please wait 10 seconds before sending another message."
                    403 -> "You cannot access this message."
                    404 -> "That message no longer exists."
                    401 -> "Steam sign-in is required."
                    else -> "$fallback (HTTP ${code()})"
                }
        }
        else -> message?.takeIf(String::isNotBlank) ?: fallback
    }
}
