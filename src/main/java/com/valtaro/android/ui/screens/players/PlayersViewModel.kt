/*
 * Backs the players list and the single-player admin screen for one server through two StateFlows:
 * one for the list (online roster, offline players, search text) and one for the selected player's
 * detail. A list load fetches the live roster while a separate child job loads the offline
 * players. Rows the screen shows are then enriched one at a time with public profiles, which are
 * cached and merged into both lists. A detail load fetches the profile first and, only if that
 * succeeds, runs nine parallel section tasks whose failures become per-section error text instead
 * of failing the screen. Notes, messages, bans and inventory actions each run in their own
 * coroutine and report through actionMessage, and inventory actions also drive inventoryFeedback
 * and re-poll the inventory to confirm the change.
 */
package com.valtaro.android.ui.screens.players

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.AdminMessageRequest
import com.valtaro.android.data.model.BanRequest
import com.valtaro.android.data.model.GiveItemAdminRequest
import com.valtaro.android.data.model.InventoryResponse
import com.valtaro.android.data.model.KickRequest
import com.valtaro.android.data.model.Player
import com.valtaro.android.data.model.PlayerInventoryRemoveRequest
import com.valtaro.android.data.model.PlayerNoteRequest
import com.valtaro.android.data.model.PlayerPublicProfile
import com.valtaro.android.data.model.WalletAdjustRequest
import com.valtaro.android.data.model.WipeInventoryRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The plain map and set below are read and written from viewModelScope coroutines, which run on
 * the main dispatcher, so those accesses do not overlap with each other.
 */
@HiltViewModel
class PlayersViewModel @Inject constructor(
    internal val api: ApiService,
    internal val steamAvatars: SteamAvatarResolver,
) : ViewModel() {
    /**
     * Holds the current list load so a new loadPlayers call can cancel it; cancelling it also
     * cancels the offline-player child launched inside it.
     */
    private var playerLoadJob: Job? = null
    /**
     * Holds the current detail load so switching players quickly drops the older player's results
     * instead of letting them land on the newer screen.
     */
    private var detailLoadJob: Job? = null

    /**
     * State only changes by replacing the whole value with a copy; each update reads the current
     * value and writes a new one.
     */
    internal val _uiState = MutableStateFlow(PlayersUiState())
    val uiState: StateFlow<PlayersUiState> = _uiState.asStateFlow()

    internal val _detailState = MutableStateFlow(PlayerDetailUiState())
    val detailState: StateFlow<PlayerDetailUiState> = _detailState.asStateFlow()

    /**
     * Caps concurrent public-profile requests at four, so scrolling past many rows queues the
     * requests instead of sending them all at once.
     */
    private val profileSemaphore = Semaphore(4)
    /**
     * Keyed by profileKey. LinkedHashMap keeps insertion order, so keys.first() is the oldest
     * entry when evicting.
     */
    private val profileCache = LinkedHashMap<String, PlayerPublicProfile>()
    /**
     * Keys with a fetch under way, so a row that recomposes or scrolls back into view does not
     * start a second request.
     */
    private val profilesInFlight = mutableSetOf<String>()

    /**
     * Reloads both lists for a server. With showLoading false, the old lists and errors stay on
     * screen during the reload and are replaced only when results arrive.
     */
    fun loadPlayers(serverSlug: String, showLoading: Boolean = true) {
        playerLoadJob?.cancel()
        playerLoadJob = viewModelScope.launch {
            if (showLoading) _uiState.value = _uiState.value.copy(onlineLoading = true, offlineLoading = true, onlineError = null, offlineError = null)
            // The saved players come from their own request, beside the live roster.
            launch { loadOfflinePlayers(serverSlug) }
            try {
                val result = api.getPlayers(serverSlug)
                // Cached profiles are applied as the roster arrives, so rows enriched earlier keep
                // their avatars and names after a reload without new fetches.
                _uiState.value = _uiState.value.copy(
                    onlineLoading = false,
                    onlineError = null,
                    rosterOnline = result.online,
                    onlinePlayers = result.players.map { applyCachedProfile(serverSlug, it) },
                )
            } catch (e: CancellationException) {
                // Rethrown so a load cancelled by a newer call ends quietly instead of showing
                // "Could not load players" over the newer results.
                throw e
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    onlineLoading = false,
                    onlineError = e.friendlyApiError("Could not load players"),
                )
            }
        }
    }

    /**
     * Called per visible row. It returns at once for blank ids, cached keys and keys already in
     * flight; add() both tests for and marks the key in one step.
     */
    fun enrichVisiblePlayer(serverSlug: String, platformId: String) {
        if (platformId.isBlank()) return
        val key = profileKey(serverSlug, platformId)
        if (profileCache.containsKey(key) || !profilesInFlight.add(key)) return
        viewModelScope.launch {
            // The permit covers only the API call. Any failure, including a 404, yields null and
            // the key is not cached, so a later call may try again.
            val fetched = profileSemaphore.withPermit {
                runCatching { api.getPlayerPublicProfile(serverSlug, platformId) }.getOrNull()
            }
            // The avatar is resolved outside the permit, so the four-request cap applies to
            // profile fetches only.
            val profile = fetched?.let { it.copy(avatarUrl = steamAvatars.resolve(it)) }
            // Cleared whether or not the fetch succeeded, so a failed key can be requested again.
            profilesInFlight.remove(key)
            // Evict the oldest cached profile once the cache is full.
            if (profileCache.size >= 512) profileCache.remove(profileCache.keys.first())
            if (profile != null) {
                profileCache[key] = profile
                // Updates rows already on screen; rows loaded later pick the profile up through
                // applyCachedProfile.
                applyPublicProfile(serverSlug, platformId, profile)
            }
        }
    }

    /**
     * Matches by platformId alone across both lists, so a player present in both the online and
     * offline lists is enriched in each.
     */
    private fun applyPublicProfile(serverSlug: String, platformId: String, profile: PlayerPublicProfile) {
        // List values win when they are set, and profile values fill blanks, zeros and nulls.
        // avatarUrl always comes from the profile, and isOnline is true if either side says so.
        // For example, level 0 with profile stats level 12 gives 12, while level 5 stays 5.
        fun Player.enriched(): Player {
            if (this.platformId != platformId) return this
            return copy(
                playerName = playerName.ifBlank { profile.playerName },
                steamId = steamId?.takeIf { it.isNotBlank() } ?: profile.steamId,
                isOnline = isOnline || profile.onlineNow,
                avatarUrl = profile.avatarUrl,
                level = if (level > 0) level else profile.stats?.level ?: 0,
                gameStage = if (gameStage > 0) gameStage else profile.stats?.gameStage ?: 0,
                role = role.ifBlank { profile.role?.label.orEmpty() },
                lastSeenUtc = lastSeenUtc ?: profile.lastSeenUtc,
            )
        }
        // Both lists are mapped from the same snapshot within one non-suspending call.
        _uiState.value = _uiState.value.copy(
            onlinePlayers = _uiState.value.onlinePlayers.map { it.enriched() },
            offlinePlayers = _uiState.value.offlinePlayers.map { it.enriched() },
        )
    }

    /**
     * Uses the same merge rules as applyPublicProfile and is applied when a fresh roster arrives.
     * A cache miss returns the player unchanged.
     */
    internal fun applyCachedProfile(serverSlug: String, player: Player): Player {
        val cached = profileCache[profileKey(serverSlug, player.platformId)] ?: return player
        return player.copy(
            playerName = player.playerName.ifBlank { cached.playerName },
            steamId = player.steamId?.takeIf { it.isNotBlank() } ?: cached.steamId,
            isOnline = player.isOnline || cached.onlineNow,
            avatarUrl = cached.avatarUrl,
            level = if (player.level > 0) player.level else cached.stats?.level ?: 0,
            gameStage = if (player.gameStage > 0) player.gameStage else cached.stats?.gameStage ?: 0,
            role = player.role.ifBlank { cached.role?.label.orEmpty() },
            lastSeenUtc = player.lastSeenUtc ?: cached.lastSeenUtc,
        )
    }

    /**
     * The separator keeps one platform id on two servers under separate keys, e.g. "s1|p1" and
     * "s2|p1".
     */
    private fun profileKey(serverSlug: String, platformId: String) = "$serverSlug|$platformId"

    /**
     * Only stores the text; nothing here filters the lists.
     */
    fun setSearchQuery(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
    }

    /**
     * Loads everything for one player. The selected tab survives the reset, so refreshing or
     * reopening a player keeps the same tab.
     */
    fun loadPlayerDetail(serverSlug: String, platformId: String) {
        detailLoadJob?.cancel()
        detailLoadJob = viewModelScope.launch {
            val initialTab = _detailState.value.selectedTab
            _detailState.value = PlayerDetailUiState(isLoading = true, selectedTab = initialTab)

            // The profile is required: if it fails, the whole screen shows an error and no section
            // requests are made.
            val profileResult = runCatching { api.getPlayerProfile(serverSlug, platformId) }
            val profile = profileResult.getOrElse { error ->
                if (error is CancellationException) throw error
                _detailState.value = PlayerDetailUiState(
                    isLoading = false,
                    selectedTab = initialTab,
                    error = error.message ?: "Profile lookup failed",
                )
                return@launch
            }

            // Each task wraps its own failure in a Result, so one failing section does not cancel
            // its siblings in this scope. The block returns only after all nine finish.
            val sourceData = coroutineScope {
                val avatar = async { runCatching { steamAvatars.resolve(profile) } }
                val inventory = async { runCatching { api.getPlayerInventory(serverSlug, platformId) } }
                // loadItemCatalog, loadPlayerPurchases and loadPlayerChat are awaited as Results
                // like the inline tasks, since their values are read with getOrDefault below.
                val itemCatalog = async { loadItemCatalog(serverSlug) }
                val skills = async { runCatching { api.getPlayerSkills(serverSlug, platformId).skills } }
                val stats = async { runCatching { api.getPlayerStats(serverSlug, platformId) } }
                val homes = async { runCatching { api.getPlayerHomes(serverSlug, platformId).homes } }
                val purchases = async { loadPlayerPurchases(serverSlug, platformId) }
                val chat = async { loadPlayerChat(serverSlug, platformId) }
                val notes = async { runCatching { api.getPlayerNotes(serverSlug, platformId).notes } }

                PlayerDetailSources(
                    avatar = avatar.await(),
                    inventory = inventory.await(),
                    itemCatalog = itemCatalog.await(),
                    skills = skills.await(),
                    stats = stats.await(),
                    homes = homes.await(),
                    purchases = purchases.await(),
                    chat = chat.await(),
                    notes = notes.await(),
                )
            }

            // Stops here if this load was cancelled while the sections ran, so a stale player's
            // data is not written over a newer load.
            ensureActive()
            val inventoryResult = sourceData.inventory
            val inventory = inventoryResult.getOrNull()
            // Inventory failure uses fixed text rather than playerSectionError, so a 404 reads the
            // same as any other failure.
            val inventoryError = if (inventoryResult.isFailure) {
                "Inventory could not be loaded. Pull to refresh or try again shortly."
            } else null

            val statsResult = sourceData.stats
            val homesResult = sourceData.homes
            val purchasesResult = sourceData.purchases
            val chatResult = sourceData.chat
            val notesResult = sourceData.notes

            // Built from scratch rather than copied, so action messages and inventory feedback
            // from the previous player are cleared.
            _detailState.value = PlayerDetailUiState(
                isLoading = false,
                profile = profile,
                avatarUrl = sourceData.avatar.getOrNull(),
                inventory = inventory,
                inventoryError = inventoryError,
                itemCatalog = sourceData.itemCatalog.getOrDefault(emptyList()),
                skills = sourceData.skills.getOrDefault(emptyList()),
                skillsError = playerSectionError(
                    label = "Skills",
                    error = sourceData.skills.exceptionOrNull(),
                ),
                stats = statsResult.getOrNull(),
                statsError = playerSectionError("Stats", statsResult.exceptionOrNull()),
                homes = homesResult.getOrDefault(emptyList()),
                homesError = playerSectionError("Homes", homesResult.exceptionOrNull()),
                purchases = purchasesResult.getOrDefault(emptyList()),
                purchasesError = playerSectionError("Purchase history", purchasesResult.exceptionOrNull()),
                chat = chatResult.getOrDefault(emptyList()),
                chatError = playerSectionError("Chat history", chatResult.exceptionOrNull()),
                notes = notesResult.getOrDefault(emptyList()),
                notesError = playerSectionError("Notes", notesResult.exceptionOrNull()),
                selectedTab = initialTab,
            )
        }
    }

    /**
     * Turns a section failure into display text, or null on success. A Retrofit 404 gives e.g.
     * "Skills are unavailable for this player…". Any other error gives e.g. "Stats could not be
     * loaded: timeout", using the raw exception message rather than friendlyApiError.
     */
    private fun playerSectionError(label: String, error: Throwable?): String? {
        if (error == null) return null
        if ((error as? HttpException)?.code() == 404) {
            return "$label are unavailable for this player. Live-only data may require the player to be online."
        }
        return "$label could not be loaded: ${error.message ?: "request failed"}"
    }

    fun selectTab(tab: Int) {
        _detailState.value = _detailState.value.copy(selectedTab = tab)
    }

    /**
     * After a successful add, the list is fetched again. If that fetch fails, the old list stays
     * and the message says the refresh is pending, since the new note's id is not known locally.
     */
    fun addNote(serverSlug: String, platformId: String, note: String) {
        viewModelScope.launch {
            val addResult = runCatching { api.addPlayerNote(serverSlug, platformId, PlayerNoteRequest(note)) }
            if (addResult.isFailure) {
                _detailState.value = _detailState.value.copy(
                    actionMessage = addResult.exceptionOrNull()?.friendlyApiError("Could not add note"),
                )
                return@launch
            }
            val refresh = runCatching { api.getPlayerNotes(serverSlug, platformId).notes }
            _detailState.value = _detailState.value.copy(
                notes = refresh.getOrDefault(_detailState.value.notes),
                actionMessage = if (refresh.isSuccess) "Note added" else "Note added; list refresh pending",
            )
        }
    }

    fun deleteNote(serverSlug: String, platformId: String, noteId: Int) {
        viewModelScope.launch {
            val deleteResult = runCatching { api.deletePlayerNote(serverSlug, platformId, noteId) }
            if (deleteResult.isFailure) {
                _detailState.value = _detailState.value.copy(
                    actionMessage = deleteResult.exceptionOrNull()?.friendlyApiError("Could not delete note"),
                )
                return@launch
            }
            // Computed before the refetch so a failed refresh can still drop the deleted note
            // locally.
            val localNotes = _detailState.value.notes.filterNot { it.id == noteId }
            val refresh = runCatching { api.getPlayerNotes(serverSlug, platformId).notes }
            _detailState.value = _detailState.value.copy(
                notes = refresh.getOrDefault(localNotes),
                actionMessage = if (refresh.isSuccess) "Note deleted" else "Note deleted; list refresh pending",
            )
        }
    }

    /**
     * inventoryActionInProgress is set before the call and cleared on both outcomes.
     */
    fun giveItem(serverSlug: String, platformId: String, itemName: String, count: Int, quality: Int) {
        viewModelScope.launch {
            _detailState.value = _detailState.value.copy(
                inventoryActionInProgress = true,
                inventoryFeedback = "Giving $count × $itemName…",
                inventoryFeedbackIsError = false,
            )
            runCatching {
                val result = api.givePlayerItem(serverSlug, platformId, GiveItemAdminRequest(itemName, count, quality))
                // A response with ok false becomes an exception so it reaches onFailure like a
                // network error.
                if (!result.ok) throw IllegalStateException("The server rejected this item grant")
                val message = "Gave $count × $itemName"
                _detailState.value = _detailState.value.copy(
                    inventoryActionInProgress = false,
                    actionMessage = message,
                    inventoryFeedback = message,
                    inventoryFeedbackIsError = false,
                )
                // refreshInventory catches its own errors, so a failed refresh still leaves the
                // grant reported as done and only sets inventoryError.
                refreshInventory(serverSlug, platformId)
            }
                .onFailure {
                    val message = it.friendlyApiError("Could not give item")
                    _detailState.value = _detailState.value.copy(
                        inventoryActionInProgress = false,
                        actionMessage = message,
                        inventoryFeedback = message,
                        inventoryFeedbackIsError = true,
                    )
                }
        }
    }

    /**
     * Removes items from one slot. Offline players and equipment slots only allow removing the
     * whole stack through removeExactSlot; online belt or bag slots also allow partial counts
     * through the live remover.
     */
    fun removeInventoryItem(
        serverSlug: String,
        platformId: String,
        section: String,
        slotIndex: Int,
        itemName: String,
        quantity: Int,
    ) {
        viewModelScope.launch {
            // Counts are taken from the inventory already on screen, before any call, so they
            // describe what the admin saw.
            val inventory = _detailState.value.inventory
            val existingCount = inventorySlotCount(inventory, section, slotIndex, itemName)
            val beforeTotal = inventoryItemTotal(inventory, itemName)
            _detailState.value = _detailState.value.copy(
                inventoryActionInProgress = true,
                inventoryFeedback = "Removing $quantity × $itemName…",
                inventoryFeedbackIsError = false,
            )
            val isOnline = _detailState.value.profile?.isOnline == true
            runCatching {
                if (!isOnline || section == "equipment") {
                    // Example: offline with a bag slot holding 10 and quantity 3 fails here with
                    // the queueing message, while quantity 10 passes. A slot not found in the
                    // cached inventory gives existingCount 0 and always passes.
                    require(existingCount <= 0 || quantity >= existingCount) {
                        if (isOnline) "Equipment supports whole-slot removal only."
                        else "Offline removals support whole-stack queueing only."
                    }
                    removeExactSlot(serverSlug, platformId, section, slotIndex, itemName, existingCount, null)
                } else if (quantity >= existingCount) {
                    removeExactSlot(serverSlug, platformId, section, slotIndex, itemName, existingCount, null)
                } else {
                    val result = api.playerInventoryRemove(
                        serverSlug,
                        platformId,
                        PlayerInventoryRemoveRequest(itemName, quantity),
                    )
                    if (!result.ok) {
                        throw IllegalStateException(result.message ?: result.error ?: "The server rejected this removal.")
                    }
                    // A response with ok true but nothing removed is still treated as a failure.
                    check(result.removed > 0) {
                        "The live remover did not remove the requested quantity. The selected stack was left unchanged."
                    }
                    // Compares the item's total across all sections, since the live remover gets
                    // only the name and quantity, not a slot.
                    val changed = pollInventoryItemTotalUntilChanged(serverSlug, platformId, itemName, beforeTotal)
                    val message = if (changed) "Removed ${result.removed} × $itemName"
                    else "Partial removal was accepted, but a fresh inventory snapshot has not confirmed the new total yet."
                    _detailState.value = _detailState.value.copy(
                        inventoryActionInProgress = false,
                        actionMessage = message,
                        inventoryFeedback = message,
                        inventoryFeedbackIsError = !changed,
                    )
                }
            }.onFailure {
                val message = it.friendlyApiError("Could not remove item")
                _detailState.value = _detailState.value.copy(
                    inventoryActionInProgress = false,
                    actionMessage = message,
                    inventoryFeedback = message,
                    inventoryFeedbackIsError = true,
                )
            }
        }
    }

    /**
     * Sends the exact-slot wipe and reports the outcome itself, including clearing
     * inventoryActionInProgress, so callers do nothing after it.
     */
    private suspend fun removeExactSlot(
        serverSlug: String,
        platformId: String,
        section: String,
        slotIndex: Int,
        itemName: String,
        existingCount: Int,
        noticePrefix: String?,
    ) {
        val result = api.wipePlayerInventory(
            serverSlug,
            platformId,
            WipeInventoryRequest(section, slotIndex, itemName),
        )
        check(result.ok) {
            result.error ?: "Exact-slot removal was rejected."
        }
        // A queued removal is not polled, since the inventory is not expected to change until the
        // player logs in.
        if (result.queued) {
            val message = "Removal queued for the player's next login."
            _detailState.value = _detailState.value.copy(
                inventoryActionInProgress = false,
                actionMessage = message,
                inventoryFeedback = message,
                inventoryFeedbackIsError = false,
            )
            return
        }

        // The slot count read before the request is the baseline, so any decrease in that slot
        // counts as success.
        val removed = pollInventoryUntilChanged(serverSlug, platformId, section, slotIndex, itemName, existingCount)
        val message = when {
            removed && noticePrefix != null -> "Removed $itemName from $section slot ${slotIndex + 1}."
            // Slot indexes are zero-based, so index 0 is shown as slot 1.
            removed -> "Removed $itemName from $section slot ${slotIndex + 1}."
            noticePrefix != null -> "$noticePrefix Waiting for a fresh inventory snapshot."
            else -> "Removal was sent, but the item is still present in the latest inventory snapshot."
        }
        _detailState.value = _detailState.value.copy(
            inventoryActionInProgress = false,
            actionMessage = message,
            inventoryFeedback = message,
            inventoryFeedbackIsError = !removed,
        )
    }

    /**
     * Polls four times, waiting 600, 1050, 1500 and 1950 ms (about 5.1 s in all). Each successful
     * fetch is shown at once, and it returns true on the first snapshot where that slot's count
     * for the item has dropped. Failed fetches are skipped.
     */
    private suspend fun pollInventoryUntilChanged(
        serverSlug: String,
        platformId: String,
        section: String,
        slotIndex: Int,
        itemName: String,
        previousCount: Int,
    ): Boolean {
        repeat(4) { attempt ->
            kotlinx.coroutines.delay(600L + attempt * 450L)
            val refreshed = runCatching { api.getPlayerInventory(serverSlug, platformId) }.getOrNull()
            if (refreshed != null) {
                _detailState.value = _detailState.value.copy(inventory = refreshed, inventoryError = null)
                if (inventorySlotCount(refreshed, section, slotIndex, itemName) < previousCount) return true
            }
        }
        return false
    }

    /**
     * Same schedule as pollInventoryUntilChanged, but compares the item's total across belt, bag
     * and equipment.
     */
    private suspend fun pollInventoryItemTotalUntilChanged(
        serverSlug: String,
        platformId: String,
        itemName: String,
        previousTotal: Int,
    ): Boolean {
        repeat(4) { attempt ->
            kotlinx.coroutines.delay(600L + attempt * 450L)
            val refreshed = runCatching { api.getPlayerInventory(serverSlug, platformId) }.getOrNull()
            if (refreshed != null) {
                _detailState.value = _detailState.value.copy(inventory = refreshed, inventoryError = null)
                if (inventoryItemTotal(refreshed, itemName) < previousTotal) return true
            }
        }
        return false
    }

    private fun inventorySlotCount(
        inventory: InventoryResponse?,
        section: String,
        slotIndex: Int,
        itemName: String,
    ): Int {
        // Section matching ignores case; unknown names give an empty list and a count of 0.
        val slots = when (section.lowercase(Locale.ROOT)) {
            "belt" -> inventory?.belt
            "bag" -> inventory?.bag
            "equipment" -> inventory?.equipment
            else -> null
        }.orEmpty()
        // Both index and item name must match, so a slot that now holds a different item counts as
        // 0.
        return slots.firstOrNull { it.index == slotIndex && it.itemName == itemName }?.count ?: 0
    }

    private fun inventoryItemTotal(inventory: InventoryResponse?, itemName: String): Int =
        ((inventory?.belt.orEmpty()) + (inventory?.bag.orEmpty()) + (inventory?.equipment.orEmpty()))
            .filter { it.itemName == itemName }
            .sumOf { it.count }

    /**
     * Prefers the server's JSON error body: its "message" field, else "error". optString returns
     * an empty string for a missing field. Non-HTTP errors and empty or non-JSON bodies fall back
     * to the exception message, then to the given fallback.
     */
    internal fun Throwable.friendlyApiError(fallback: String): String {
        val http = this as? HttpException
        val body = runCatching { http?.response()?.errorBody()?.string() }.getOrNull()
        if (!body.isNullOrBlank()) {
            runCatching { JSONObject(body) }
                .mapCatching { object_ -> object_.optString("message").ifBlank { object_.optString("error") } }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
                ?.let { return it }
        }

        return message?.takeIf { it.isNotBlank() } ?: fallback
    }

    /**
     * On failure the previous inventory stays and only inventoryError is set.
     */
    private suspend fun refreshInventory(serverSlug: String, platformId: String) {
        runCatching { api.getPlayerInventory(serverSlug, platformId) }
            .onSuccess { inventory ->
                _detailState.value = _detailState.value.copy(inventory = inventory, inventoryError = null)
            }
            .onFailure {
                _detailState.value = _detailState.value.copy(
                    inventoryError = "Inventory refresh failed. Pull to refresh shortly.",
                )
            }
    }

    /**
     * Clears only actionMessage; inventoryFeedback stays as it is.
     */
    fun clearActionMessage() {
        _detailState.value = _detailState.value.copy(actionMessage = null)
    }

    fun sendMessage(serverSlug: String, platformId: String, message: String) {
        viewModelScope.launch {
            runCatching { api.sendPlayerMessage(serverSlug, platformId, AdminMessageRequest(message)) }
                .onSuccess { _detailState.value = _detailState.value.copy(actionMessage = "Message sent") }
                .onFailure { _detailState.value = _detailState.value.copy(actionMessage = it.friendlyApiError("Could not send message")) }
        }
    }

    /**
     * Runs runKickPlayer in its own viewModelScope coroutine, which is cancelled only with the
     * ViewModel.
     */
    fun kickPlayer(
        serverSlug: String,
        platformId: String,
        reason: String,
    ) {
        viewModelScope.launch {
            runKickPlayer(reason, serverSlug, platformId)
        }
    }

    /**
     * A blank reason is sent as "Banned by admin"; expiresAtUtc is passed through as given,
     * including null.
     */
    fun banPlayer(
        serverSlug: String,
        platformId: String,
        playerName: String,
        reason: String,
        expiresAtUtc: String?,
    ) {
        viewModelScope.launch {
            runCatching {
                api.addBan(
                    serverSlug,
                    BanRequest(
                        platformId = platformId,
                        playerName = playerName,
                        reason = reason.ifBlank { "Banned by admin" },
                        expiresAtUtc = expiresAtUtc,
                    ),
                )
            }.onSuccess {
                // isBanned is set at once, then refreshProfile may replace the profile with the
                // server's copy. If that refetch fails, the local flag stays.
                val profile = _detailState.value.profile
                if (profile != null) _detailState.value = _detailState.value.copy(profile = profile.copy(isBanned = true))
                refreshProfile(serverSlug, platformId)
                // Set after the refresh, so the message appears only once the refetch has finished
                // or failed.
                _detailState.value = _detailState.value.copy(actionMessage = "Player banned")
            }.onFailure { _detailState.value = _detailState.value.copy(actionMessage = it.friendlyApiError("Could not ban player")) }
        }
    }

    fun unbanPlayer(serverSlug: String, platformId: String) {
        viewModelScope.launch {
            runCatching { api.removeBan(serverSlug, platformId) }
                .onSuccess {
                    val profile = _detailState.value.profile
                    if (profile != null) _detailState.value = _detailState.value.copy(profile = profile.copy(isBanned = false))
                    refreshProfile(serverSlug, platformId)
                    _detailState.value = _detailState.value.copy(actionMessage = "Player unbanned")
                }
                .onFailure { _detailState.value = _detailState.value.copy(actionMessage = it.friendlyApiError("Could not unban player")) }
        }
    }

    /**
     * Runs runAdjustWallet in its own viewModelScope coroutine.
     */
    fun adjustWallet(serverSlug: String, platformId: String, currency: String, delta: Int, reason: String) {
        viewModelScope.launch {
            runAdjustWallet(currency, serverSlug, platformId, delta, reason)
        }
    }

    /**
     * Failures are ignored and the current profile is kept; only onSuccess writes state.
     */
    internal suspend fun refreshProfile(serverSlug: String, platformId: String) {
        runCatching { api.getPlayerProfile(serverSlug, platformId) }
            .onSuccess { nextProfile ->
                _detailState.value = _detailState.value.copy(profile = nextProfile)
            }
    }

    /**
     * Public wrapper that runs refreshProfile in viewModelScope.
     */
    fun refreshPlayerProfile(serverSlug: String, platformId: String) {
        viewModelScope.launch {
            refreshProfile(serverSlug, platformId)
        }
    }
}
