/*
 * Manages the server settings screen through one SettingsUiState flow, which every action replaces
 * with a copy of its current value. Each action launches a coroutine on viewModelScope, calls
 * ApiService and records the outcome. load runs its three fetches one after another in a single
 * coroutine: server config, then tenant plugins, then agent version. Only a config load failure
 * sets error. Every other failure goes to message, and a failed agent version fetch is dropped.
 * togglePlugin re-fetches the plugin list instead of editing it locally.
 */
package com.valtaro.android.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.AgentAutoUpdateRequest
import com.valtaro.android.data.model.EconomyMemberRequest
import com.valtaro.android.data.model.ServerConfig
import com.valtaro.android.data.model.TenantPlugin
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Server settings: the server config, the tenant's plugins, the agent's version, auto-update and config download. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    /**
     * Updates read the latest value and copy it, so fields set by one request survive another
     * request's result.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    fun load(serverSlug: String, tenantSlug: String) {
        // Loading is set before the coroutine starts so the screen reacts at once, and the
        // previous error is cleared.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            try {
                val config = api.getServerConfig(serverSlug)
                _uiState.value = _uiState.value.copy(isLoading = false, serverConfig = config)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = e.message ?: "Could not load the config")
            }
            // Runs even when the config request failed, because the catch above ends normally.
            loadPlugins(tenantSlug)
            // On failure agentVersion and agentAutoUpdate keep their previous values.
            runCatching { api.getAgentVersion(serverSlug) }
                .onSuccess { _uiState.value = _uiState.value.copy(agentVersion = it.agentVersion, agentAutoUpdate = it.autoUpdate) }
        }
    }

    private suspend fun loadPlugins(tenantSlug: String) {
        // Plugins belong to the tenant; without one (not resolved yet) the list stays as it is.
        if (tenantSlug.isBlank()) return
        // Failures go to message, not error, so they don't overwrite a config load error.
        runCatching { api.getPlugins(tenantSlug) }
            .onSuccess { _uiState.value = _uiState.value.copy(plugins = it.plugins) }
            .onFailure { e -> _uiState.value = _uiState.value.copy(message = e.message ?: "Could not load the plugins") }
    }

    fun saveConfig(serverSlug: String, config: ServerConfig) {
        // A second tap while a save is pending is ignored, and both result branches below clear
        // the flag again.
        if (_uiState.value.isSavingConfig) return
        _uiState.value = _uiState.value.copy(isSavingConfig = true, configSaved = false, message = null)
        viewModelScope.launch {
            runCatching { api.saveServerConfig(serverSlug, config) }
                .onSuccess { response ->
                    _uiState.value = if (response.ok) {
                        // The config that was sent becomes serverConfig without being fetched
                        // again.
                        _uiState.value.copy(isSavingConfig = false, configSaved = true, serverConfig = config, message = "Config saved.")
                    } else {
                        _uiState.value.copy(isSavingConfig = false, message = response.error ?: "The server rejected the config")
                    }
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(isSavingConfig = false, message = e.message ?: "Save failed")
                }
        }
    }

    /**
     * Has no pending guard, so each call sends its own request and the last reply to arrive sets
     * message.
     */
    fun saveEconomyMember(serverSlug: String, master: String, members: List<String>) {
        viewModelScope.launch {
            runCatching { api.saveEconomyMember(serverSlug, EconomyMemberRequest(master, members)) }
                .onSuccess { response ->
                    _uiState.value = _uiState.value.copy(
                        message = if (response.ok) "Economy link saved." else response.error ?: "Economy link rejected",
                    )
                }
                .onFailure { e -> _uiState.value = _uiState.value.copy(message = e.message ?: "Economy link failed") }
        }
    }

    fun setAgentAutoUpdate(serverSlug: String, enabled: Boolean) {
        viewModelScope.launch {
            runCatching { api.setAgentAutoUpdate(serverSlug, AgentAutoUpdateRequest(enabled)) }
                .onSuccess { response ->
                    _uiState.value = if (response.ok) {
                        // The local flag changes only after the server accepts, so a rejected or
                        // failed request leaves the old value.
                        _uiState.value.copy(agentAutoUpdate = enabled)
                    } else {
                        _uiState.value.copy(message = response.error ?: "Auto-update change rejected")
                    }
                }
                .onFailure { e -> _uiState.value = _uiState.value.copy(message = e.message ?: "Auto-update change failed") }
        }
    }

    fun togglePlugin(tenantSlug: String, plugin: TenantPlugin) {
        viewModelScope.launch {
            // On success the list is reloaded from the server, but a blank tenantSlug skips that
            // reload.
            runCatching { api.togglePlugin(tenantSlug, plugin.id) }
                .onSuccess { loadPlugins(tenantSlug) }
                .onFailure { e -> _uiState.value = _uiState.value.copy(message = e.message ?: "Plugin toggle failed") }
        }
    }

    /** Saves the agent's valtaro.json for this server into [directory]. */
    fun downloadConfig(tenantSlug: String, serverSlug: String, directory: File) {
        viewModelScope.launch {
            runCatching {
                // Reading and writing share one runCatching, so a failure in either lands in
                // message and leaves configDownloaded unchanged.
                val bytes = readResponseBytes(api.downloadAgentConfig(tenantSlug, serverSlug))
                File(directory, "valtaro.json").also { writeConfigFile(it, bytes) }
            }
                .onSuccess { file ->
                    _uiState.value = _uiState.value.copy(configDownloaded = true, configDownloadPath = file.absolutePath)
                }
                .onFailure { e -> _uiState.value = _uiState.value.copy(message = e.message ?: "Download failed") }
        }
    }
}
