/*
 * Holds the wallet screen's state in one StateFlow and updates it from API calls run in
 * viewModelScope. Each update copies the current value and changes only its own fields, so
 * loading, busy, action-message and history fields can change side by side. A successful single or
 * bulk adjustment sets a message, then calls load again to refresh the wallet list. Failures
 * become readable text through friendly.
 */
package com.valtaro.android.ui.screens.wallets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.WalletGrantRequest
import com.valtaro.android.data.model.WalletsGrantAllRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class WalletsViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _state = MutableStateFlow(WalletsState())
    val state: StateFlow<WalletsState> = _state.asStateFlow()
    /**
     * Holds the running history request so that a later loadHistory call can cancel it.
     */
    private var historyJob: Job? = null

    fun load(slug: String) {
        _state.value = _state.value.copy(loading = true, error = null)
        viewModelScope.launch {
            try {
                // The copy reads the state after getWallets returns, so fields changed while the
                // request was running are kept.
                _state.value = _state.value.copy(loading = false, wallets = api.getWallets(slug).wallets)
            } catch (t: Throwable) {
                _state.value = _state.value.copy(loading = false, error = friendly(t, "Failed to load wallets"))
            }
        }
    }

    fun adjust(slug: String, pid: String, delta: Int, currency: String, reason: String) {
        _state.value = _state.value.copy(busy = true, actionMessage = null)
        viewModelScope.launch {
            try {
                val response = api.grantCoins(slug, WalletGrantRequest(pid, delta, currency, reason))
                // error throws IllegalStateException. The catch below shows its message, or the
                // fallback text if the server sent no error.
                if (!response.ok) error(response.error ?: "Wallet adjustment failed")
                _state.value = _state.value.copy(
                    busy = false,
                    knownGold = _state.value.knownGold + (pid to response.gold),
                    actionMessage = "Wallet updated: ${response.balance} coins / ${response.gold} gold.",
                )
                // Reloads the list so it shows the new balance. load clears any earlier load
                // error.
                load(slug)
            } catch (t: Throwable) {
                _state.value = _state.value.copy(busy = false, actionMessage = friendly(t, "Wallet adjustment failed"))
            }
        }
    }

    fun adjustAllOnline(slug: String, delta: Int, currency: String, reason: String) {
        _state.value = _state.value.copy(busy = true, actionMessage = null)
        viewModelScope.launch {
            try {
                val response = api.walletsGrantAll(slug, WalletsGrantAllRequest(delta, currency, reason))
                if (!response.ok) error(response.error ?: "Bulk wallet adjustment failed")
                _state.value = _state.value.copy(
                    busy = false,
                    actionMessage = response.note ?: "Updated ${response.granted} online player wallets.",
                )
                load(slug)
            } catch (t: Throwable) {
                _state.value = _state.value.copy(busy = false, actionMessage = friendly(t, "Bulk wallet adjustment failed"))
            }
        }
    }

    fun loadHistory(slug: String, pid: String) {
        // Clears the previous entries at once, so another player's history is not shown while this
        // one loads.
        _state.value = _state.value.copy(historyLoading = true, historyError = null, history = emptyList())
        // Cancels the earlier request so that its slower response cannot overwrite this player's
        // history.
        historyJob?.cancel()
        historyJob = viewModelScope.launch {
            try {
                // Keep only wallet, market and donor audit actions
                val entries = api.getPlayerAudit(slug, pid, 200).entries.filter {
                    // The prefix match ignores case, so "WALLET_GRANT" is kept and "ban" is
                    // dropped. The limit of 200 applies before filtering, so fewer entries may
                    // remain.
                    it.action.startsWith("wallet", true) || it.action.startsWith("market", true) || it.action.startsWith("donor", true)
                }
                _state.value = _state.value.copy(
                    historyLoading = false,
                    history = entries,
                )
            } catch (t: Throwable) {
                // Rethrows cancellation so that a replaced request does not write an error into
                // the state.
                if (t is CancellationException) throw t
                _state.value = _state.value.copy(historyLoading = false, historyError = friendly(t, "Wallet history could not be loaded"))
            }
        }
    }

    fun clearMessage() {
        _state.value = _state.value.copy(actionMessage = null)
    }

    private fun friendly(t: Throwable, fallback: String): String {
        if (t is HttpException) {
            // If reading the error body fails, the body is treated as empty and the regex finds
            // nothing.
            val body = runCatching { t.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            // Takes the first "message" or "error" string value from the JSON body.
            val raw = Regex("\"(?:message|error)\"\\s*:\\s*\"([^\"]+)\"").find(body)?.groupValues?.getOrNull(1)
            // Underscores become spaces, so {"error":"not_found"} shows "not found". Without such
            // a value, a 500 response shows "Failed to load wallets (HTTP 500)".
            return raw?.replace('_', ' ') ?: when (t.code()) {
                401 -> "Sign in again to continue."
                403 -> "You do not have permission to manage wallets."
                else -> "$fallback (HTTP ${t.code()})"
            }
        }
        // Errors that are not HTTP errors show their own message, or the fallback if that message
        // is blank.
        return t.message?.takeIf { it.isNotBlank() } ?: fallback
    }
}
