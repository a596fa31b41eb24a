/*
 * Runs bulk player actions for one screen. Each public method launches a coroutine in
 * viewModelScope, calls one ApiService endpoint and writes the result into one BulkActionsState,
 * which is exposed as a read-only StateFlow. Every write copies the current state, so a field
 * keeps its value until a later call or clearMessage/clearError replaces it. Action methods set
 * loading and clear error before the request, then unset loading and fill resultMessage on both
 * success and failure. Loading permissions and loading horde entities report failures through
 * error instead.
 */
package com.valtaro.android.ui.screens.players

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.FunBroadcastRequest
import com.valtaro.android.data.model.GiveAllItem
import com.valtaro.android.data.model.PlayersBulkActionRequest
import com.valtaro.android.data.model.PlayersGiveAllRequest
import com.valtaro.android.data.model.SpawnHordeRequest
import com.valtaro.android.data.model.WalletsGrantAllRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt supplies the ApiService through the injected constructor. Coroutines launched here are
 * cancelled when viewModelScope is cleared.
 */
@HiltViewModel
class BulkActionsViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    /**
     * Only this class can write the mutable flow. Observers get the read-only view below it.
     */
    private val _state = MutableStateFlow(BulkActionsState())
    val state: StateFlow<BulkActionsState> = _state.asStateFlow()

    /**
     * Fetches the caller's role for the tenant and stores a permission map. Owners get a fixed
     * all-true map and other roles get the server's map. Any failure leaves the previous
     * permissions in place.
     */
    fun loadPermissions(tenantSlug: String) {
        // A blank slug returns without a request and without changing state.
        if (tenantSlug.isBlank()) return
        viewModelScope.launch {
            try {
                val role = api.getMyRole(tenantSlug)
                // An owner gets every key the screen checks mapped to true. Any other role uses the
                // server's map exactly as returned.
                val perms = setOf(
                    "players_kick", "players_ban", "bans_manage",
                    "players_fun", "shop_write", "players_money",
                    "chat_send", "players_message",
                    "players_grant", "broadcasts_send", "players_spawn_horde"
                )
                // Owners are granted every bulk action permission
                _state.value = _state.value.copy(
                    permissions = if (role.isOwner) perms.associateWith { true } else role.permissions
                )
            } catch (e: Exception) {
                // If the exception has no message, this fixed text is used.
                _state.value = _state.value.copy(error = e.message ?: "Action permissions could not be loaded")
            }
        }
    }

    /**
     * Clears only resultMessage. Loading, error and loaded data stay as they are.
     */
    fun clearMessage() { _state.value = _state.value.copy(resultMessage = null) }
    /**
     * Clears only error, in the same way.
     */
    fun clearError() { _state.value = _state.value.copy(error = null) }

    /**
     * Tracks progress with its own hordeEntitiesLoading flag instead of loading. Unlike the action
     * methods, it leaves any existing error in place when it starts.
     */
    fun loadHordeEntities(serverSlug: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(hordeEntitiesLoading = true)
            try {
                val res = api.getSpawnHordeEntities(serverSlug)
                // The list is replaced wholesale with res.entries, not merged with earlier
                // entries.
                _state.value = _state.value.copy(hordeEntities = res.entries, hordeEntitiesLoading = false)
            } catch (e: Exception) {
                // A missing exception message is inserted by the string template as the text null.
                _state.value = _state.value.copy(hordeEntitiesLoading = false, error = "Failed to load entities: ${e.message}")
            }
        }
    }

    /**
     * Sends one action string for every id in platformIds. reason and buffId are optional and
     * default to null in the request.
     */
    fun bulkAction(
        serverSlug: String,
        platformIds: List<String>,
        action: String,
        reason: String? = null,
        buffId: String? = null
    ) {
        viewModelScope.launch {
            // Clearing error here stops a stale load error from showing next to the new result.
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                val res = api.playersBulkAction(
                    serverSlug,
                    PlayersBulkActionRequest(
                        platformIds = platformIds,
                        action = action,
                        buffId = buffId,
                        reason = reason
                    )
                )
                // A response with ok false is turned into an exception, so rejections and
                // transport errors both end in the single catch below. Action failures are
                // reported through resultMessage, never error.
                if (!res.ok) throw IllegalStateException(res.error ?: "The server rejected this action")
                // The first character of action is capitalised. For example, "kick" with count 3
                // and selected 5 gives "Kick completed for 3/5 players".
                _state.value = _state.value.copy(
                    loading = false,
                    resultMessage = "${action.replaceFirstChar { it.uppercase() }} completed for ${res.count}/${res.selected} players"
                )
            } catch (e: Exception) {
                _state.value = _state.value.copy(loading = false, resultMessage = "Bulk action failed: ${e.message}")
            }
        }
    }

    /**
     * platformIds chooses the endpoint. A null list gives every online player the item through
     * playersGiveAll. Any non-null list, even an empty one, goes through the bulk endpoint with
     * action "give".
     */
    fun giveAll(serverSlug: String, itemName: String, quantity: Int, quality: Int?, platformIds: List<String>?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                if (platformIds != null) {
                    val res = api.playersBulkAction(
                        serverSlug,
                        PlayersBulkActionRequest(
                            platformIds = platformIds,
                            action = "give",
                            itemName = itemName,
                            quantity = quantity,
                            quality = quality
                        )
                    )
                    if (!res.ok) throw IllegalStateException(res.error ?: "Give failed")
                    _state.value = _state.value.copy(
                        loading = false,
                        resultMessage = "$itemName ×$quantity delivered to ${res.count}/${res.selected} selected players"
                    )
                } else {
                    // The single item is wrapped in a one-element list, the form this request
                    // takes.
                    val res = api.playersGiveAll(serverSlug, PlayersGiveAllRequest(listOf(GiveAllItem(itemName, quantity, quality))))
                    if (!res.ok) throw IllegalStateException(res.error ?: "Give-all failed")
                    // When the server returns a note, it replaces the composed message.
                    _state.value = _state.value.copy(
                        loading = false,
                        resultMessage = res.note ?: "$itemName ×$quantity delivered ${res.delivered} times to ${res.players} online players"
                    )
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(loading = false, resultMessage = "Give failed: ${e.message}")
            }
        }
    }

    /**
     * Uses the same null/non-null split as giveAll. The bulk path sends action "coins" with amount
     * as delta and does not pass reason. Only walletsGrantAll receives reason.
     */
    fun grantAll(serverSlug: String, amount: Int, currency: String, reason: String, platformIds: List<String>?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                if (platformIds != null) {
                    val res = api.playersBulkAction(
                        serverSlug,
                        PlayersBulkActionRequest(platformIds, "coins", delta = amount, currency = currency)
                    )
                    if (!res.ok) throw IllegalStateException(res.error ?: "Wallet adjustment failed")
                    _state.value = _state.value.copy(
                        loading = false,
                        resultMessage = "$amount $currency applied to ${res.count}/${res.selected} selected players"
                    )
                } else {
                    val res = api.walletsGrantAll(serverSlug, WalletsGrantAllRequest(amount, currency, reason))
                    if (!res.ok) throw IllegalStateException(res.error ?: "Grant-all failed")
                    // A server note takes priority. Otherwise res.granted counts the players the
                    // grant reached.
                    _state.value = _state.value.copy(
                        loading = false,
                        resultMessage = res.note ?: "$amount $currency applied to ${res.granted} online players"
                    )
                }
            } catch (e: Exception) {
                _state.value = _state.value.copy(loading = false, resultMessage = "Wallet adjustment failed: ${e.message}")
            }
        }
    }

    /**
     * Sends one message and colour to the server. On success, resultMessage is a fixed text with
     * no data from the response.
     */
    fun broadcast(serverSlug: String, message: String, color: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                val res = api.funBroadcast(serverSlug, FunBroadcastRequest(message, color))
                if (!res.ok) throw IllegalStateException(res.error ?: "Broadcast was rejected")
                _state.value = _state.value.copy(loading = false, resultMessage = "Broadcast sent")
            } catch (e: Exception) {
                _state.value = _state.value.copy(loading = false, resultMessage = "Broadcast failed: ${e.message}")
            }
        }
    }

    /**
     * Asks the server to spawn count entities of entityClass within radius of the point x, z.
     */
    fun spawnHorde(serverSlug: String, entityClass: String, count: Int, x: Int, z: Int, radius: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                val res = api.spawnHorde(serverSlug, SpawnHordeRequest(entityClass, count, x, z, radius))
                if (!res.ok) throw IllegalStateException(res.error ?: "Spawn failed")
                // The message uses res.spawned from the response rather than the requested count.
                // For example, a request for 10 with spawned 8 reads "Spawned 8 × " followed by
                // entityClass.
                _state.value = _state.value.copy(loading = false, resultMessage = "Spawned ${res.spawned} × $entityClass")
            } catch (e: Exception) {
                _state.value = _state.value.copy(loading = false, resultMessage = "Spawn horde failed: ${e.message}")
            }
        }
    }
}
