/*
 * Keeps the pack screen's state in one StateFlow of PacksUiState and updates it from ApiService
 * calls run in viewModelScope. loadPacks fills the pack list, redemptions, the admin item catalog
 * and the player's identity, and searchCatalog replaces the catalog with debounced search results.
 * The mutating actions (claim, give, create, update, delete) go through operate, which lets one
 * action run at a time through busyAction, and then through refresh, which reloads the packs and
 * sets a notice. The admin flag from the last loadPacks call decides which list endpoint refresh
 * uses. Failures become readable strings through claimError and friendlyError.
 */
package com.valtaro.android.ui.screens.packs

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ClaimPackRequest
import com.valtaro.android.data.model.ClaimResponse
import com.valtaro.android.data.model.GivePackRequest
import com.valtaro.android.data.model.Pack
import com.valtaro.android.data.model.PackRequest
import com.valtaro.android.network.ApiService
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import retrofit2.HttpException

@HiltViewModel
class PacksViewModel @Inject constructor(
    private val api: ApiService,
    private val json: Json,
) : ViewModel() {

    /**
     * Every change is a copy of the current value, so each update keeps the fields it doesn't
     * name.
     */
    private val _state = MutableStateFlow(PacksUiState())
    val uiState: StateFlow<PacksUiState> = _state.asStateFlow()

    /**
     * Holds the pending search so that a newer query, or a blank one, can cancel it.
     */
    private var catalogJob: Job? = null
    /**
     * Set by loadPacks and read by refresh, so that reloads after an action use the same admin or
     * player endpoint.
     */
    private var adminMode = false

    /**
     * Omitting isAdmin reuses the mode from the previous call, so a plain reload stays in admin
     * mode once it has been entered.
     */
    fun loadPacks(serverSlug: String, isAdmin: Boolean = adminMode) {
        adminMode = isAdmin
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                val packsResponse = if (isAdmin) api.getPacksAdmin(serverSlug) else api.getPacks(serverSlug)
                // The admin catalog is fetched only while the catalog is still empty, up to 1000
                // items. It is wrapped in runCatching so that a failure here doesn't discard the
                // packs that did load.
                val catalogResult = if (isAdmin && _state.value.catalog.isEmpty()) {
                    runCatching {
                        api.getItems(serverSlug, limit = 1000).items
                    }
                } else {
                    null
                }
                // Only non-admin loads ask for the player's shop, and any failure just leaves the
                // identity fields as they were.
                val myShop = if (!isAdmin) {
                    runCatching { api.getMyShop(serverSlug) }.getOrNull()
                } else {
                    null
                }

                // On a catalog failure, or when no fetch happened, the existing catalog is kept.
                // The failure becomes a notice rather than an error.
                val catalog = catalogResult?.getOrNull() ?: _state.value.catalog
                val catalogError = catalogResult?.exceptionOrNull()?.let {
                    "Packs loaded, but the item catalog is unavailable: ${friendlyError(it, "request failed")}"
                }
                // Blank platformId or playerName values fall back to the values already held, so a
                // missing shop doesn't wipe a known identity.
                _state.value = _state.value.copy(
                    loading = false,
                    packs = packsResponse.packs,
                    redemptions = packsResponse.redemptions,
                    catalog = catalog,
                    notice = catalogError,
                    currentPlatformId = myShop?.platformId.orEmpty().ifBlank { _state.value.currentPlatformId },
                    currentPlayerName = myShop?.playerName.orEmpty().ifBlank { _state.value.currentPlayerName },
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    loading = false,
                    error = friendlyError(e, "Failed to load packs"),
                )
            }
        }
    }

    /**
     * A search replaces the catalog with up to 200 matching items. A blank query only stops the
     * spinner and leaves the last results in place.
     */
    fun searchCatalog(serverSlug: String, query: String) {
        catalogJob?.cancel()
        if (query.isBlank()) {
            _state.value = _state.value.copy(searching = false)
            return
        }

        _state.value = _state.value.copy(searching = true)
        catalogJob = viewModelScope.launch {
            // Debounce: a newer query cancels this job while it waits.
            delay(200)
            try {
                val resp = api.getItems(serverSlug, q = query.trim(), limit = 200)
                _state.value = _state.value.copy(catalog = resp.items, searching = false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    searching = false,
                    error = friendlyError(e, "Item search failed"),
                )
            }
        }
    }

    /**
     * The busy key includes the pack id, e.g. "claim-7", so the UI can tell which pack's action is
     * running.
     */
    fun claimPack(serverSlug: String, pack: Pack, platformId: String, playerName: String?) {
        operate("claim-${pack.id}") {
            val response = callClaim {
                api.claimPack(serverSlug, pack.id, ClaimPackRequest(platformId.trim(), playerName))
            }
            // A refused claim decoded by callClaim has ok false, and its reason is turned into a
            // message here for operate to show.
            if (!response.ok) throw IOException(claimError(response))
            refresh(serverSlug, "${response.items} pack items queued for delivery")
        }
    }

    fun givePack(serverSlug: String, pack: Pack, platformId: String, playerName: String?) {
        operate("give-${pack.id}") {
            val response = callClaim {
                api.givePack(serverSlug, pack.id, GivePackRequest(platformId.trim(), playerName))
            }
            if (!response.ok) throw IOException(claimError(response))
            refresh(serverSlug, "Gave ${pack.name}: ${response.items} items queued")
        }
    }

    fun createPack(serverSlug: String, request: PackRequest) {
        operate("create") {
            val response = api.createPack(serverSlug, request)
            // Creation counts as successful if the response carries an id, even when ok is false.
            if (response.id == null && !response.ok) {
                throw IOException(response.error ?: "Create failed")
            }
            refresh(serverSlug, "Pack created")
        }
    }

    fun updatePack(serverSlug: String, packId: Int, request: PackRequest) {
        operate("update-$packId") {
            val response = api.updatePack(serverSlug, packId, request)
            if (!response.ok) throw IOException(response.error ?: "Update failed")
            refresh(serverSlug, "Pack updated")
        }
    }

    fun deletePack(serverSlug: String, pack: Pack) {
        operate("delete-${pack.id}") {
            val response = api.deletePack(serverSlug, pack.id)
            if (!response.ok) throw IOException(response.error ?: "Delete failed")
            refresh(serverSlug, "${pack.name} deleted")
        }
    }

    /**
     * The old history is cleared before the fetch, so the previous pack's rows never show under
     * the new selection. At most 250 redemptions are requested.
     */
    fun loadRedemptions(serverSlug: String, pack: Pack) {
        _state.value = _state.value.copy(
            selectedPackId = pack.id,
            history = emptyList(),
            historyLoading = true,
            historyError = null,
            error = null,
        )
        viewModelScope.launch {
            try {
                val response = api.getPackRedemptions(serverSlug, pack.id, limit = 250)
                _state.value = _state.value.copy(
                    history = response.redemptions,
                    historyLoading = false,
                    historyError = null,
                )
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    historyLoading = false,
                    historyError = friendlyError(e, "Failed to load redemption history"),
                )
            }
        }
    }

    fun closeHistory() {
        _state.value = _state.value.copy(
            selectedPackId = null,
            history = emptyList(),
            historyLoading = false,
            historyError = null,
        )
    }

    fun clearNotice() {
        _state.value = _state.value.copy(error = null, notice = null)
    }

    /**
     * A call made while another action is busy is dropped. On success, busyAction is cleared by
     * refresh, which each action here calls last. On any failure, including a failing refresh, the
     * catch clears it.
     */
    private fun operate(action: String, block: suspend () -> Unit) {
        if (_state.value.busyAction != null) return
        _state.value = _state.value.copy(busyAction = action, error = null, notice = null)
        viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                _state.value = _state.value.copy(
                    busyAction = null,
                    error = friendlyError(e, "Pack action failed"),
                )
            }
        }
    }

    /**
     * Replaces packs and redemptions but not the catalog or the player identity. The message
     * becomes the success notice.
     */
    private suspend fun refresh(serverSlug: String, message: String) {
        val response = if (adminMode) api.getPacksAdmin(serverSlug) else api.getPacks(serverSlug)
        _state.value = _state.value.copy(
            busyAction = null,
            packs = response.packs,
            redemptions = response.redemptions,
            notice = message,
        )
    }

    // Claim endpoints report refusals as HTTP errors whose body is still a ClaimResponse.
    private suspend fun callClaim(block: suspend () -> ClaimResponse): ClaimResponse {
        return try {
            block()
        } catch (e: HttpException) {
            // Any failure while reading the error body leaves an empty string, which then fails to
            // decode.
            val body = runCatching { e.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // If the body isn't a ClaimResponse, the original HttpException is thrown again and
            // reaches operate's friendlyError.
            runCatching { json.decodeFromString(ClaimResponse.serializer(), body) }.getOrElse { throw e }
        }
    }

    /**
     * Checks are made in order. For example, with no message, remainingSeconds, or required, but
     * error "insufficient_funds", needed null, currency "gold", and balance null, the result is
     * "Needs more gold; balance 0".
     */
    private fun claimError(response: ClaimResponse): String {
        return when {
            !response.message.isNullOrBlank() -> response.message
            response.remainingSeconds != null -> "Cooldown: ${formatDuration(response.remainingSeconds)} remaining"
            response.required != null -> "Requires donor tier ${response.required}; player has ${response.have ?: "none"}"
            response.error == "insufficient_funds" -> "Needs ${response.needed ?: "more"} ${response.currency ?: "funds"}; balance ${response.balance ?: 0}"
            else -> response.error ?: "Pack action failed"
        }
    }

    /**
     * For HTTP errors, a JSON body such as {"error":"not_found"} gives "not_found".
     */
    private fun friendlyError(error: Throwable, fallback: String): String {
        if (error is HttpException) {
            val body = runCatching { error.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // Only the first "error" or "message" string value is taken, and the match stops at
            // the first quote character.
            val message = Regex("\"(?:error|message)\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.getOrNull(1)
            if (message != null) return message
        }
        // A blank or null exception message falls back to the text given by the caller.
        return error.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
