/*
 * Drives a two-step server setup: create sends the trimmed name for a tenant and keeps the
 * returned credentials, then prepareConfigDownload fetches that server's agent config as bytes.
 * Every outcome is published through one StateFlow of ServerCreateState. The download needs a
 * prior successful create, and copied and configHandled let the UI report what it did with the key
 * and the bytes.
 */
package com.valtaro.android.ui.screens.servercreate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.NewServerRequest
import com.valtaro.android.network.ApiService
import com.valtaro.android.ui.screens.account.accountApiError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ServerCreateViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {
    private val _state = MutableStateFlow(ServerCreateState())
    val state: StateFlow<ServerCreateState> = _state.asStateFlow()

    fun create(tenantSlug: String, name: String) {
        val cleanName = name.trim()
        // Invalid calls return silently: a create already in flight, a blank slug, or a trimmed
        // name outside 2..80 characters, so " a " trims to "a" (length 1) and is ignored.
        if (_state.value.saving || tenantSlug.isBlank() || cleanName.length !in 2..80) return
        // A fresh state drops any earlier result, bytes or message.
        _state.value = ServerCreateState(saving = true)
        viewModelScope.launch {
            runCatching {
                val created = api.createServer(tenantSlug, NewServerRequest(name = cleanName))
                // error() throws, so a response missing the slug or key ends in onFailure instead
                // of being stored.
                if (created.serverSlug.isBlank() || created.agentKey.isBlank()) {
                    error("Server returned incomplete setup credentials")
                }
                created
            }.onSuccess { created ->
                _state.value = ServerCreateState(
                    message = "Server created. Save its configuration before continuing.",
                    created = created,
                )
            }.onFailure { error ->
                _state.value = ServerCreateState(error = accountApiError(error, "Server creation failed"))
            }
        }
    }

    fun prepareConfigDownload() {
        // Nothing to download until create has succeeded.
        val created = _state.value.created ?: return
        if (_state.value.downloading) return
        // Clears the last error and bytes so the UI sees only this attempt's result.
        _state.value = _state.value.copy(downloading = true, error = null, configBytes = null)
        viewModelScope.launch {
            runCatching {
                api.downloadAgentConfig(created.tenantSlug, created.serverSlug).bytes()
            }.onSuccess { bytes ->
                _state.value = _state.value.copy(downloading = false, configBytes = bytes)
            }.onFailure { error ->
                _state.value = _state.value.copy(
                    downloading = false,
                    error = accountApiError(error, "Config download failed"),
                )
            }
        }
    }

    /** Called after the key has been placed on the clipboard. */
    fun copied() {
        _state.value = _state.value.copy(message = "Key copied.")
    }

    fun configHandled(message: String? = null, error: String? = null) {
        // Both arguments default to null, so a bare call clears message and error along with the
        // bytes.
        _state.value = _state.value.copy(error = error, message = message, configBytes = null)
    }
}
