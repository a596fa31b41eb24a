/*
 * Keeps the hub dashboard state in one StateFlow that the screen observes. It fills that state
 * from a single dashboard API call, and can repeat that call every 8 seconds while polling is on.
 * It also sends pin changes and start/stop/restart commands for servers. Every change replaces the
 * state with a copy. The slug sets pinningServers and poweringServers block a second request for a
 * server that is still waiting. Outcomes appear as a one-off message that stays until clearMessage
 * is called.
 */
package com.valtaro.android.ui.screens.hub

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.PinToggleRequest
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class HubViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow(HubUiState())
    val uiState: StateFlow<HubUiState> = _uiState.asStateFlow()

    private var pollingJob: Job? = null
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun refresh(silent: Boolean = false) {
        // Only one refresh runs at a time. A call made while a request is still running is
        // dropped, even a non-silent one. This applies to polling ticks and to refreshes started
        // after power commands.
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch {
            // Silent refreshes leave the loading flag and any shown error as they are, so polling
            // never makes the screen flash.
            if (!silent) _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val response = api.getDashboard()
                val kpis = response.kpis
                // Pinned servers go first. sortedByDescending puts true before false, and the sort
                // is stable, so the API order is kept within each group.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = null,
                    playersOnline = kpis.playersOnline,
                    serversUp = kpis.serversUp,
                    serversTotal = kpis.serversTotal,
                    coinsInCirculation = kpis.coinsInCirculation,
                    purchases24h = kpis.purchases24h,
                    pendingPurchases = kpis.pendingPurchases,
                    activeBans = kpis.activeBans,
                    servers = response.servers.sortedByDescending { it.pinned },
                    recentActivity = response.recentActivity,
                    lastUpdatedEpochMs = System.currentTimeMillis()
                )
            } catch (e: Exception) {
                val message = e.message ?: "Failed to load dashboard"
                // With no servers loaded yet, the failure becomes a full-screen error. Once data
                // exists, the old data stays and only a short message is shown.
                _uiState.value = if (_uiState.value.servers.isEmpty()) {
                    _uiState.value.copy(isLoading = false, error = message)
                } else {
                    _uiState.value.copy(isLoading = false, message = "Refresh failed: $message")
                }
            }
        }
    }

    fun startPolling() {
        if (pollingJob?.isActive == true) return
        pollingJob = viewModelScope.launch {
            while (isActive) {
                // refresh launches its own job and is not awaited. Ticks are therefore 8 seconds
                // apart however long a request takes, and a tick that overlaps a running request
                // does nothing.
                delay(8_000)
                refresh(silent = true)
            }
        }
    }

    fun stopPolling() {
        // Only the loop stops; a refresh that has already started still finishes.
        pollingJob?.cancel()
        pollingJob = null
    }

    fun togglePin(serverSlug: String, pinned: Boolean) {
        if (_uiState.value.pinningServers.contains(serverSlug)) return
        val previousServers = _uiState.value.servers
        // The list changes before the request is sent. For example, [a unpinned, b pinned] with a
        // pinned becomes [a, b], and both are now pinned.
        val optimistic = previousServers
            .map { if (it.slug == serverSlug) it.copy(pinned = pinned) else it }
            .sortedByDescending { it.pinned }
        _uiState.value = _uiState.value.copy(
            servers = optimistic,
            pinningServers = _uiState.value.pinningServers + serverSlug
        )
        viewModelScope.launch {
            try {
                val response = api.togglePin(PinToggleRequest(serverSlug, pinned))
                // A response with ok false is thrown, so it takes the same revert path as a
                // network error.
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server rejected the pin change")
                }
                _uiState.value = _uiState.value.copy(
                    pinningServers = _uiState.value.pinningServers - serverSlug,
                    message = if (pinned) "Outpost pinned" else "Outpost unpinned"
                )
            } catch (e: Exception) {
                // The revert flips only this slug back, and it works on the current list. Changes
                // made to other servers meanwhile are kept.
                _uiState.value = _uiState.value.copy(
                    servers = _uiState.value.servers
                        .map { if (it.slug == serverSlug) it.copy(pinned = !pinned) else it }
                        .sortedByDescending { it.pinned },
                    pinningServers = _uiState.value.pinningServers - serverSlug,
                    message = e.message?.let { "Pin failed: $it" } ?: "Pin failed"
                )
            }
        }
    }

    fun clearMessage() {
        _uiState.value = _uiState.value.copy(message = null)
    }

    fun startServer(server: ServerSummary) = power(server, "start")
    fun stopServer(server: ServerSummary) = power(server, "stop")
    fun restartServer(server: ServerSummary) = power(server, "restart")

    private fun power(server: ServerSummary, action: String) {
        // A server with a blank tenant slug is ignored, and no message is shown.
        if (_uiState.value.poweringServers.contains(server.slug) || server.tenantSlug.isBlank()) return
        _uiState.value = _uiState.value.copy(
            poweringServers = _uiState.value.poweringServers + server.slug
        )
        viewModelScope.launch {
            runCatching {
                // Each command gets a new random key, sent with the tenant and server slugs.
                val key = "android:${UUID.randomUUID()}"
                // Any action other than "start" or "stop" is sent as a restart.
                when (action) {
                    "start" -> api.monitorStart(server.tenantSlug, server.slug, key)
                    "stop" -> api.monitorStop(server.tenantSlug, server.slug, key)
                    else -> api.monitorRestart(server.tenantSlug, server.slug, key)
                }
            }.onSuccess { response ->
                val error = if (response.accepted || response.idempotent) {
                    "${action.replaceFirstChar { it.uppercase() }} initiated for ${server.name.ifBlank { server.slug }}"
                } else {
                    response.error ?: "$action was not accepted"
                }
                // Despite its name, error also holds the success text. For example, action "stop"
                // on a server with a blank name and slug "alpha" gives "Stop initiated for alpha".
                _uiState.value = _uiState.value.copy(
                    poweringServers = _uiState.value.poweringServers - server.slug,
                    message = error
                )
                // A silent refresh shows the new server state. It is skipped if a refresh is
                // already running.
                refresh(silent = true)
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    poweringServers = _uiState.value.poweringServers - server.slug,
                    message = e.message ?: "Could not ${action} ${server.name.ifBlank { server.slug }}"
                )
            }
        }
    }

}
