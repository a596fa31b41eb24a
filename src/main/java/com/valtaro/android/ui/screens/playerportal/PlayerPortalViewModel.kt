/*
 * Drives a player portal screen: it loads the servers the user can reach, keeps one selected
 * server, and publishes all state as a single PlayerPortalUiState that is replaced via copy.
 * loadAccess picks the view and the server, then loadPlayer loads that server's data and starts a
 * 3-second poll for live status and online players. Chat runs as its own long-poll loop, tracked
 * by chatJob and chatActiveSlug. Polling and chat results are written only while their slug is
 * still the selected one, so replies for a server the user has left are dropped. Teleports, homes,
 * profiles and friend requests are one-shot launches; most of them first re-check online status
 * with getMyLive.
 */
package com.valtaro.android.ui.screens.playerportal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtaro.android.auth.SessionManager
import com.valtaro.android.data.model.FriendTeleportAppRequest
import com.valtaro.android.data.model.GameOnlinePlayer
import com.valtaro.android.data.model.PlayerServerChatMessage
import com.valtaro.android.data.model.PlayerServerChatSendRequest
import com.valtaro.android.data.model.SaveTeleportRequest
import com.valtaro.android.data.model.TeleportDeleteRequest
import com.valtaro.android.network.ApiService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Hilt supplies the API client and the session store, which holds the last chosen view and player
 * server.
 */
@HiltViewModel
class PlayerPortalViewModel @Inject constructor(
    internal val api: ApiService,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Every update reads the current value and writes a copy; viewModelScope runs on the main
     * dispatcher, so these read-then-write steps do not interleave between suspension points.
     */
    internal val _ui = MutableStateFlow(PlayerPortalUiState())
    val ui: StateFlow<PlayerPortalUiState> = _ui.asStateFlow()

    /**
     * At most one poll loop runs; startPolling and loadPlayer cancel the previous one before
     * starting another.
     */
    private var pollJob: Job? = null
    private var chatJob: Job? = null
    /**
     * Slug the running chat loop serves; the loop exits once this no longer matches its own slug.
     */
    private var chatActiveSlug: String? = null

    init {
        // Access is loaded as soon as the view model is created, and that load chains into loading
        // the selected server.
        loadAccess()
    }

    fun loadAccess() {
        viewModelScope.launch {
            _ui.value = _ui.value.copy(loadingAccess = true, error = null)
            // On failure the previous server lists and selection are kept, and only the error is
            // set.
            runCatching { api.getMyServers() }
                .onSuccess { res ->
                    val choices = buildList {
                        // Player servers come first, so when a slug is in both lists the player
                        // entry wins.
                        for (s in res.playerServers) {
                            add(PlayerServerChoice(s.serverSlug, s.serverName, s.tenantName, s.playerName, s.online))
                        }
                        for (s in res.servers) {
                            // none checks the list being built; for example, player server a with
                            // admin servers a and b yields a, then b with an empty player name and
                            // the final flag set to true.
                            if (none { it.slug == s.slug }) {
                                add(PlayerServerChoice(s.slug, s.name, s.tenantName, "", s.isOnline, true))
                            }
                        }
                    }
                    val savedView = session.getAppView()?.let { name ->
                        AppView.entries.find { it.name == name }
                    }
                    // Without admin servers the view is always PLAYER, even if a different one was
                    // saved; otherwise a saved name that matches an AppView entry is used, else
                    // ADMIN.
                    val view = when {
                        res.servers.isEmpty() -> AppView.PLAYER
                        savedView != null -> savedView
                        else -> AppView.ADMIN
                    }
                    // The saved server is preferred, then the first choice; with no choices
                    // nothing is selected and no player data is loaded.
                    val selected = choices.find { it.slug == session.getPlayerServer() } ?: choices.firstOrNull()
                    _ui.value = _ui.value.copy(
                        loadingAccess = false,
                        view = view,
                        adminServers = res.servers,
                        playerServers = choices,
                        selectedServer = selected,
                    )
                    if (selected != null) loadPlayer(selected.slug)
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(
                        loadingAccess = false,
                        error = e.message ?: "Could not load your servers",
                    )
                }
        }
    }

    fun setView(view: AppView) {
        // ADMIN is refused when there are no admin servers, matching the rule loadAccess uses.
        if (view == AppView.ADMIN && _ui.value.adminServers.isEmpty()) return
        session.saveAppView(view.name)
        _ui.value = _ui.value.copy(view = view)
    }

    fun selectServer(slug: String) {
        // Slugs that are not among the choices are ignored.
        val choice = _ui.value.playerServers.find { it.slug == slug } ?: return
        session.savePlayerServer(slug)
        // Chat is stopped and cleared because its messages belong to the old server; it restarts
        // only when setChatActive or refreshChat is called again.
        chatJob?.cancel()
        chatJob = null
        chatActiveSlug = null
        _ui.value = _ui.value.copy(
            selectedServer = choice,
            chatMessages = emptyList(),
            chatLoading = false,
            chatConnected = false,
            chatError = null,
        )
        loadPlayer(slug)
    }

    fun loadPlayer(slug: String = _ui.value.selectedServer?.slug ?: "") {
        // With no selection the default slug is blank, so this is a no-op.
        if (slug.isBlank()) return
        // Cancelled before loading so the old server is not polled while the new one loads.
        pollJob?.cancel()
        viewModelScope.launch {
            _ui.value = _ui.value.copy(loadingPlayer = true, error = null)
            // coroutineScope suspends until the block and any children started in it complete, so
            // polling starts only after the load.
            coroutineScope { loadPlayerData(this@PlayerPortalViewModel, slug) }
            // The user may have switched servers during the load; polling starts only for the one
            // still selected.
            if (_ui.value.selectedServer?.slug == slug) startPolling(slug)
        }
    }

    private fun startPolling(slugValue: String) {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            var tick = 0
            while (isActive) {
                // The delay comes first, so the first live refresh arrives 3 seconds after the
                // load.
                delay(3000)
                tick += 1
                // A failed fetch is skipped and the last known live value stays.
                val live = runCatching { api.getMyLive(slugValue) }.getOrNull()
                if (_ui.value.selectedServer?.slug == slugValue && live != null) {
                    _ui.value = _ui.value.copy(live = live)
                }
                // The online list is refreshed on every third tick only
                if (tick % 3 == 0) {
                    // With the 3-second delay this refreshes every 9 seconds, at ticks 3, 6, 9 and
                    // so on.
                    refreshOnlinePlayers(slugValue)
                }
            }
        }
    }

    /**
     * Manual refresh that shows a loading flag; the polling loop calls the private overload
     * without it.
     */
    fun refreshOnlinePlayers() {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        viewModelScope.launch {
            _ui.value = _ui.value.copy(onlinePlayersLoading = true)
            refreshOnlinePlayers(slugValue)
            if (_ui.value.selectedServer?.slug == slugValue) {
                _ui.value = _ui.value.copy(onlinePlayersLoading = false)
            }
        }
    }

    private suspend fun refreshOnlinePlayers(slugValue: String) {
        // Network errors are swallowed; the list simply stays as it was.
        val res = runCatching { api.getGameOnlinePlayers(slugValue) }.getOrNull()
        if (_ui.value.selectedServer?.slug == slugValue && res != null) {
            _ui.value = _ui.value.copy(
                onlinePlayers = res.players,
                friendTeleportEnabled = res.friendTeleportEnabled,
            )
        }
    }

    fun setChatActive(active: Boolean) {
        val slugValue = _ui.value.selectedServer?.slug
        if (active && !slugValue.isNullOrBlank()) {
            // A loop already running for this server is left alone, so repeated activation does
            // not restart it.
            if (chatJob?.isActive == true && chatActiveSlug == slugValue) return
            startChat(slugValue)
            return
        }
        chatJob?.cancel()
        chatJob = null
        chatActiveSlug = null
        // When activation is asked for with no server selected, chat is stopped but chatConnected is
        // left as it was.
        if (!active) {
            _ui.value = _ui.value.copy(chatConnected = false)
        }
    }

    fun refreshChat() {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        // reset forces a restart from an empty cursor, which reloads the recent history.
        startChat(slugValue, reset = true)
    }

    private fun startChat(slugValue: String, reset: Boolean = false) {
        // When a loop for the same slug is running, it is reused unless reset is asked for.
        if (chatJob?.isActive == true && chatActiveSlug == slugValue) {
            if (!reset) return
        }
        chatJob?.cancel()
        // Set before launching, because the loop condition checks it on every pass.
        chatActiveSlug = slugValue
        chatJob = viewModelScope.launch {
            _ui.value = _ui.value.copy(chatLoading = true, chatConnected = false, chatError = null)
            var since = 0
            // The loop ends when the selected server changes or chat is deactivated, not only on
            // cancellation.
            while (isActive && _ui.value.selectedServer?.slug == slugValue && chatActiveSlug == slugValue) {
                try {
                    // The first request loads recent history, later ones long-poll for new messages
                    val waitMs = if (since == 0) 0 else 20000
                    // 100 messages for the initial history, up to 200 per long-poll batch.
                    val limit = if (since == 0) 100 else 200
                    val result = api.getPlayerServerChat(slugValue, since, limit, waitMs)
                    // A reply that arrives after the user switched servers is discarded and the
                    // loop ends.
                    if (_ui.value.selectedServer?.slug != slugValue) return@launch

                    // The initial load replaces the list, sorted by id and capped to the newest
                    // 300.
                    if (since == 0) {
                        _ui.value = _ui.value.copy(
                            chatMessages = result.messages.sortedBy { it.id }.takeLast(300),
                            chatLoading = false,
                            chatConnected = true,
                            chatError = null,
                            chatPlayerName = result.playerName,
                        )
                    } else if (result.messages.isNotEmpty()) {
                        mergeChatMessages(result.messages)
                        _ui.value = _ui.value.copy(
                            chatConnected = true,
                            chatError = null,
                        )
                    } else {
                        _ui.value = _ui.value.copy(
                            chatLoading = false,
                            chatConnected = true,
                        )
                    }

                    // The cursor moves to the largest of its own value, the server's latestId and
                    // the highest id received; for example, since 40 with latestId 45 and messages
                    // 41 to 43 gives 45.
                    since = maxOf(since, result.latestId, result.messages.maxOfOrNull { it.id } ?: 0)
                    // With an empty chat the cursor stays 0 and the request does not wait, so this
                    // pause keeps the loop from spinning.
                    if (since == 0) delay(900)
                } catch (error: Throwable) {
                    // Cancellation surfaces here as an exception; returning keeps it from being
                    // shown as a chat error.
                    if (!isActive) return@launch
                    _ui.value = _ui.value.copy(
                        chatLoading = false,
                        chatConnected = false,
                        chatError = error.message ?: "Chat is reconnecting…",
                    )
                    // After a 1.5 second back-off the loop resumes from the newest message held,
                    // or reloads history when none is held.
                    delay(1500)
                    since = _ui.value.chatMessages.maxOfOrNull { it.id } ?: 0
                }
            }
        }
    }

    /**
     * Messages are deduplicated by id, and an incoming copy replaces a held message with the same
     * id; the result is sorted by id and capped to the newest 300.
     */
    private fun mergeChatMessages(incoming: List<PlayerServerChatMessage>) {
        val merged = (_ui.value.chatMessages + incoming)
            .associateBy { it.id }
            .values
            .sortedBy { it.id }
            .takeLast(300)
        _ui.value = _ui.value.copy(chatMessages = merged, chatLoading = false)
    }

    fun sendChat(message: String) {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        // Line breaks become spaces, then the text is trimmed and cut to 500 characters; for
        // example, "hi\nthere " becomes "hi there".
        val clean = message.replace("\r", " ").replace("\n", " ").trim().take(500)
        // chatSending blocks a second send while one is in flight.
        if (clean.isBlank() || _ui.value.chatSending) return
        viewModelScope.launch {
            _ui.value = _ui.value.copy(chatSending = true, chatError = null)
            // On success the server's echo is merged at once, marked isYou, so it shows without
            // waiting for the next poll.
            runCatching { api.sendPlayerServerChat(slugValue, PlayerServerChatSendRequest(clean)) }
                .onSuccess { res ->
                    mergeChatMessages(
                        listOf(
                            PlayerServerChatMessage(
                                id = res.id,
                                whenUtc = res.whenUtc,
                                senderName = res.senderName,
                                senderMarkup = res.senderMarkup,
                                nameColor = res.nameColor,
                                platformId = res.platformId,
                                source = res.source,
                                channel = res.channel,
                                message = res.message,
                                isYou = true,
                            )
                        )
                    )
                    _ui.value = _ui.value.copy(
                        chatConnected = true,
                        chatSending = false,
                        chatLastSentId = res.id,
                    )
                }
                .onFailure { e ->
                    val friendly = e.message ?: "Could not send chat message"
                    // A failed send sets both the general message and the chat error.
                    _ui.value = _ui.value.copy(chatSending = false, message = friendly, chatError = friendly)
                }
        }
    }

    /**
     * The flag tells teleportRequest whether the target is a home or a waypoint.
     */
    fun teleportHome(name: String) = teleport(name, false)
    fun teleportWaypoint(name: String) = teleport(name, true)

    private fun teleport(name: String, ftw: Boolean) {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        // teleportBusy is set before launching, so a second tap is rejected even before the
        // coroutine runs.
        if (_ui.value.teleportBusy) return
        _ui.value = _ui.value.copy(teleportBusy = true)
        viewModelScope.launch {
            val live = runCatching { api.getMyLive(slugValue) }.getOrNull()
            if (live == null || !live.online) {
                // If the fetch failed, the last known live value is kept.
                _ui.value = _ui.value.copy(live = live ?: _ui.value.live, teleportBusy = false, message = "You have to be online to do that!")
                return@launch
            }
            // The countdown always lasts at least one second.
            val delaySeconds = live.teleportDelaySeconds.coerceAtLeast(1)
            _ui.value = _ui.value.copy(
                live = live,
                teleportBusy = true,
                teleportTarget = name,
                countdown = delaySeconds,
                message = "Teleporting to $name in $delaySeconds seconds…",
            )

            // The request runs alongside the countdown; runCatching inside async keeps a failure
            // from cancelling this coroutine.
            val requestDeferred = async { runCatching { teleportRequest(this@PlayerPortalViewModel, ftw, slugValue, name) } }

            // With delaySeconds 3 the countdown shows 2, 1 and 0, one second apart.
            for (second in 0 until delaySeconds) {
                delay(1000)
                _ui.value = _ui.value.copy(countdown = delaySeconds - second - 1)
            }

            // The outcome is shown only once both the countdown and the request have finished.
            val result = requestDeferred.await()
            result.onSuccess { response ->
                _ui.value = _ui.value.copy(
                    teleportBusy = false,
                    teleportTarget = null,
                    countdown = 0,
                    message = if (response.ok) "Teleported to $name" else (response.error ?: "Teleport was rejected")
                )
            }.onFailure { e ->
                _ui.value = _ui.value.copy(
                    teleportBusy = false,
                    teleportTarget = null,
                    countdown = 0,
                    message = e.message ?: "Teleport failed",
                )
            }

            // Live status is fetched again so the position and online state reflect the teleport.
            val refreshed = runCatching { api.getMyLive(slugValue) }.getOrNull()
            if (refreshed != null) _ui.value = _ui.value.copy(live = refreshed)
        }
    }

    fun saveHome(name: String) {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        // Blank names are ignored; the name is trimmed before saving and in the message.
        if (name.isBlank()) return
        viewModelScope.launch {
            val live = runCatching { api.getMyLive(slugValue) }.getOrNull()
            if (live == null || !live.online) {
                _ui.value = _ui.value.copy(message = "You have to be online to do that!")
                return@launch
            }
            runCatching { api.saveTeleport(slugValue, SaveTeleportRequest(name.trim())) }
                .onSuccess {
                    // Homes are re-fetched from the server; if that fails, the old list stays.
                    val refreshed = runCatching { api.getTeleports(slugValue) }.getOrNull()
                    _ui.value = _ui.value.copy(
                        homes = refreshed?.homes ?: _ui.value.homes,
                        message = "Saved ${name.trim()} at your current location",
                    )
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(message = e.message ?: "Could not save teleport")
                }
        }
    }

    /**
     * Unlike saving, deletion does not check online status, and the local list drops entries whose
     * names match without regard to case.
     */
    fun deleteHome(name: String) {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        viewModelScope.launch {
            runCatching { api.deleteTeleport(slugValue, TeleportDeleteRequest(name)) }
                .onSuccess {
                    _ui.value = _ui.value.copy(
                        homes = _ui.value.homes.filterNot { it.name.equals(name, ignoreCase = true) },
                        message = "Deleted $name",
                    )
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(message = e.message ?: "Could not delete teleport")
                }
        }
    }

    /**
     * Blank ids are ignored; any previous profile and error are cleared while the new one loads.
     */
    fun openPublicProfile(platformId: String) {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        if (platformId.isBlank()) return
        viewModelScope.launch {
            _ui.value = _ui.value.copy(
                publicProfileLoading = true,
                selectedPublicProfile = null,
                publicProfileError = null,
            )
            runCatching { api.getPlayerPublicProfile(slugValue, platformId) }
                .onSuccess { profile ->
                    _ui.value = _ui.value.copy(publicProfileLoading = false, selectedPublicProfile = profile)
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(
                        publicProfileLoading = false,
                        publicProfileError = e.message ?: "Could not load this player's public profile",
                    )
                }
        }
    }

    fun closePublicProfile() {
        // Resets all profile fields so the profile view closes.
        _ui.value = _ui.value.copy(selectedPublicProfile = null, publicProfileLoading = false, publicProfileError = null)
    }

    fun clearMessage() {
        _ui.value = _ui.value.copy(message = null)
    }

    fun requestFriendTeleport(player: GameOnlinePlayer) {
        val slugValue = _ui.value.selectedServer?.slug ?: return
        // Requests to yourself, to players with a blank id, or while another request is pending
        // are ignored.
        if (player.isYou || player.platformId.isBlank() || _ui.value.friendBusyTarget != null) return
        // The cached live value gives quick feedback; a fresh check follows before the request is
        // sent.
        val live = _ui.value.live
        if (live == null || !live.online) {
            _ui.value = _ui.value.copy(message = "You have to be online to do that!")
            return
        }
        _ui.value = _ui.value.copy(friendBusyTarget = player.platformId)
        viewModelScope.launch {
            val liveNow = runCatching { api.getMyLive(slugValue) }.getOrNull()
            if (liveNow == null || !liveNow.online) {
                _ui.value = _ui.value.copy(
                    live = liveNow ?: _ui.value.live,
                    friendBusyTarget = null,
                    message = "You have to be online to do that!",
                )
                return@launch
            }
            // The flag comes from the last online player refresh.
            if (!_ui.value.friendTeleportEnabled) {
                _ui.value = _ui.value.copy(friendBusyTarget = null, message = "Friend teleporting is turned off on this server.")
                return@launch
            }
            runCatching { api.requestFriendTeleport(slugValue, FriendTeleportAppRequest(player.platformId)) }
                .onSuccess { res ->
                    val msg = res.message.ifBlank { res.error ?: "Friend request sent to ${player.playerName}" }
                    _ui.value = _ui.value.copy(friendBusyTarget = null, message = msg)
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(
                        friendBusyTarget = null,
                        message = e.message ?: "Could not send the friend request",
                    )
                }
        }
    }

    /**
     * Stops the poll and chat loops when the view model is cleared.
     */
    override fun onCleared() {
        pollJob?.cancel()
        chatJob?.cancel()
        super.onCleared()
    }
}
