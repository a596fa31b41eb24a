/*
 * Drives the extended player screen: every method writes one shared PXState snapshot held in
 * _state, which the UI reads through s. load fetches all player sections together and records
 * failures per section, while inspectTtp keeps its own loading and error fields for the detailed
 * offline save. The actions share one pattern: set a busy flag and clear message, call ApiService,
 * turn a rejected response into an exception, then report the outcome in message. Most successful
 * actions then call load so the sections reflect the change; editTtp refreshes only the
 * inspection, and syncDonor and updateSettings reload nothing.
 */
package com.valtaro.android.ui.screens.players

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ClearPackUseRequest
import com.valtaro.android.data.model.MarketListing
import com.valtaro.android.data.model.PackRedemption
import com.valtaro.android.data.model.PendingPurchase
import com.valtaro.android.data.model.PlayerAuditEntry
import com.valtaro.android.data.model.PlayerSettingsUpdate
import com.valtaro.android.data.model.PlayerTtp
import com.valtaro.android.data.model.QueuedMessage
import com.valtaro.android.data.model.QueuedMessageRequest
import com.valtaro.android.data.model.QueuedRemoval
import com.valtaro.android.data.model.TtpEditRequest
import com.valtaro.android.data.model.WipeInventoryRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// ─── Extended Player View ViewModel ───

@HiltViewModel
class PlayerExtrasViewModel @Inject constructor(
    internal val api: ApiService
) : ViewModel() {
    /**
     * Each write copies the current snapshot, so fields not named in a copy keep their previous
     * values.
     */
    private val _state = MutableStateFlow(PXState())
    val s: StateFlow<PXState> = _state.asStateFlow()

    /** Loads every player section. Each section has its own result so one
     *  failing section does not hide the rest of the player view. */
    fun load(slug: String, pid: String) {
        // Setting loading and clearing error before launching lets the UI react at once, while
        // earlier section data stays visible until the new results replace it.
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            // Each request is wrapped in runCatching, so a failing section never throws out of
            // this scope and never cancels the other six requests.
            val results = coroutineScope { loadResults(this@PlayerExtrasViewModel, slug, pid) }
            // Keys are positions in results, so a failure of requests 1 and 6 gives {1 to its
            // message, 6 to its message}; an exception without a message gets the fallback text.
            val localizedErrors = results.mapIndexedNotNull { index, result ->
                result.exceptionOrNull()?.let { index to (it.message ?: "This section could not be loaded") }
            }.toMap()
            // The indices 0 to 6 follow the order of the list loadResults returns. Reordering or
            // inserting a call there means updating every index and cast here. The casts are needed because
            // the list holds results of mixed types.
            _state.value = _state.value.copy(
                loading = false,
                ttp = results[0].getOrNull() as PlayerTtp?,
                audit = results[1].getOrDefault(emptyList<PlayerAuditEntry>()) as List<PlayerAuditEntry>,
                pending = results[2].getOrDefault(emptyList<PendingPurchase>()) as List<PendingPurchase>,
                redemptions = results[3].getOrDefault(emptyList<PackRedemption>()) as List<PackRedemption>,
                queuedMsgs = results[4].getOrDefault(emptyList<QueuedMessage>()) as List<QueuedMessage>,
                queuedRem = results[5].getOrDefault(emptyList<QueuedRemoval>()) as List<QueuedRemoval>,
                bazaar = results[6].getOrDefault(emptyList<MarketListing>()) as List<MarketListing>,
                bazaarError = results[6].exceptionOrNull()?.message,
                sourceErrors = localizedErrors,
                error = if (results.all { it.isFailure }) {
                    // A top-level error appears only when all seven sections failed, and then it
                    // is the first non-null message or the generic text; a single success leaves
                    // error null, and the failures show only through sourceErrors.
                    results.firstNotNullOfOrNull { it.exceptionOrNull()?.message } ?: "Player extras could not be loaded"
                } else null
            )
        }
    }

    /**
     * Loads the detailed offline-save inspection separately from load, so its spinner and error
     * never touch the section state.
     */
    fun inspectTtp(slug: String, pid: String) {
        _state.value = _state.value.copy(
            ttpInspectLoading = true,
            ttpInspectError = null,
        )
        viewModelScope.launch {
            try {
                // found false yields a null ttpInspect; a non-blank server error wins, otherwise a
                // not-found result gets the fixed text and a found result no error.
                val result = api.getPlayerTtpInspect(slug, pid)
                _state.value = _state.value.copy(
                    ttpInspectLoading = false,
                    ttpInspect = result.takeIf { it.found },
                    ttpInspectError = result.error?.takeIf(String::isNotBlank)
                        ?: if (!result.found) "No detailed offline save was found." else null,
                )
            } catch (e: Throwable) {
                // The previous ttpInspect is kept on failure, because this copy leaves it
                // untouched.
                _state.value = _state.value.copy(
                    ttpInspectLoading = false,
                    ttpInspectError = e.message ?: "Detailed TTP inspection failed",
                )
            }
        }
    }

    /**
     * Sends one field edit with its values, then re-inspects the save when the server accepts it.
     */
    fun editTtp(slug: String, pid: String, field: String, values: List<String>) {
        // Because ttpEditBusy is checked and set before launching, a repeat call during an edit
        // returns without sending a second request.
        if (_state.value.ttpEditBusy) return
        _state.value = _state.value.copy(ttpEditBusy = true, message = null)
        viewModelScope.launch {
            try {
                val response = api.editPlayerTtp(
                    slug,
                    pid,
                    TtpEditRequest(field = field, values = values),
                )
                // A rejected edit goes through the catch block, so busy is cleared and the reason
                // is shown; a blank server error falls back to the fixed text.
                if (!response.ok) {
                    throw IllegalStateException(
                        response.error?.takeIf(String::isNotBlank)
                            ?: "The offline save edit was rejected"
                    )
                }
                // For example, backupFileName "x" gives " · backup x", while a null or blank name
                // gives an empty suffix.
                val backup = response.backupFileName?.takeIf { it.isNotBlank() }
                    ?.let { " · backup $it" }.orEmpty()
                _state.value = _state.value.copy(
                    ttpEditBusy = false,
                    message = "Saved ${response.field}: ${response.value}$backup",
                )
                // Runs as its own coroutine after busy is cleared; its failure lands in
                // ttpInspectError, not in message.
                inspectTtp(slug, pid)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    ttpEditBusy = false,
                    message = e.message ?: "Offline save edit failed",
                )
            }
        }
    }

    /**
     * The index is stored as given, with no range check.
     */
    fun tab(i: Int) { _state.value = _state.value.copy(tab = i) }

    /**
     * A null packId gives the all-uses message and an id the single-use one; unlike editTtp, no
     * busy check stops overlapping calls.
     */
    fun clearPack(slug: String, pid: String, packId: Int?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                val response = api.clearPackUse(slug, pid, ClearPackUseRequest(packId))
                if (!response.ok) {
                    throw IllegalStateException(
                        response.error ?: response.message ?: "The server did not clear the pack use"
                    )
                }
                _state.value = _state.value.copy(
                    actionBusy = false,
                    message = if (packId == null) "All pack uses cleared" else "Pack use cleared"
                )
                // load never touches message, so the success text stays visible during and after
                // the refresh.
                load(slug, pid)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Clear failed")
            }
        }
    }

    fun wipeInv(slug: String, pid: String, belt: Boolean, bag: Boolean, equip: Boolean) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                // Bucket names are built in belt, bag, equipment order, which is also the order of
                // the separate requests below.
                val bucketsToClear = buildList {
                    if (belt) add("belt")
                    if (bag) add("bag")
                    if (equip) add("equipment")
                }
                // With nothing selected no request is sent; the catch block shows this text as the
                // message.
                if (bucketsToClear.isEmpty()) throw IllegalStateException("Choose at least one inventory section")

                // Example: all three selected sends one "all" request; belt and equipment sends
                // two requests, belt then equipment.
                if (bucketsToClear.size == 3) {
                    // All three sections are wiped with a single request.
                    val response = api.wipePlayerInventory(slug, pid, WipeInventoryRequest(section = "all"))
                    // A queued response counts as success just like ok.
                    if (!response.ok && !response.queued) {
                        throw IllegalStateException(response.error ?: "The inventory wipe was rejected")
                    }
                } else {
                    // Sections are wiped one by one, stopping at the first rejection.
                    for (bucket in bucketsToClear) {
                        // Buckets wiped before a rejected one stay wiped; the message names the
                        // bucket that failed.
                        val response = api.wipePlayerInventory(slug, pid, WipeInventoryRequest(section = bucket))
                        if (!response.ok && !response.queued) {
                            throw IllegalStateException(response.error ?: "The $bucket wipe was rejected")
                        }
                    }
                }
                // The same text is shown whether the server applied the wipe or only queued it.
                _state.value = _state.value.copy(actionBusy = false, message = "Wipe queued")
                load(slug, pid)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Wipe failed")
            }
        }
    }

    fun queueMsg(slug: String, pid: String, msg: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                // Queues a chat message for the player and reloads on success so the queued list
                // shows it.
                val response = api.queueMessage(slug, pid, QueuedMessageRequest(message = msg))
                if (!response.ok) {
                    // Error text is preferred, then message, then the fixed fallback.
                    throw IllegalStateException(response.error ?: response.message ?: "The message was not queued")
                }
                _state.value = _state.value.copy(actionBusy = false, message = "Message queued")
                load(slug, pid)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Queue failed")
            }
        }
    }

    fun deleteQueuedMsg(slug: String, pid: String, id: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                // The response is not inspected; any call that returns without throwing counts as
                // deleted.
                api.deleteQueuedMessage(slug, pid, id)
                _state.value = _state.value.copy(actionBusy = false, message = "Queued message deleted")
                load(slug, pid)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Delete failed")
            }
        }
    }

    fun deleteQueuedRem(slug: String, pid: String, id: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                // As with queued messages, only an exception marks the cancel as failed.
                api.deleteQueuedRemoval(slug, pid, id)
                _state.value = _state.value.copy(actionBusy = false, message = "Queued removal cancelled")
                load(slug, pid)
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Cancel failed")
            }
        }
    }

    fun syncDonor(slug: String, pid: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                // No reload follows, so the loaded sections are not refreshed by a sync.
                val response = api.syncPlayerDonorDiscord(slug, pid)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: response.message ?: "The donor sync was rejected")
                }
                _state.value = _state.value.copy(actionBusy = false, message = "Donor synced from Discord")
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Sync failed")
            }
        }
    }

    fun updateSettings(slug: String, pid: String, chatColor: String?, donor: String?, econRole: String?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(actionBusy = true, message = null)
            try {
                // The three values are passed positionally into PlayerSettingsUpdate, nulls
                // included.
                val response = api.updatePlayerSettings(slug, pid, PlayerSettingsUpdate(chatColor, donor, econRole))
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: response.message ?: "The player settings were not saved")
                }
                _state.value = _state.value.copy(actionBusy = false, message = "Player settings saved")
            } catch (e: Throwable) {
                _state.value = _state.value.copy(actionBusy = false, message = e.message ?: "Save failed")
            }
        }
    }
}
