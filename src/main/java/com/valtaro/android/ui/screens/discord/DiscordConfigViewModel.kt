/*
 * Holds the Discord settings screen's state in one StateFlow and reads and writes it through
 * ApiService. load fetches the tenant config, channels and roles, and also the server channel
 * routing and branding when a server slug is given. It runs these requests in parallel and writes
 * the results in one state update. The save and test calls run through mutate, which marks the
 * screen as saving under an action label and then records a success message or an error. Local
 * edits arrive through updateServerChannels and updateBranding. The saves that refresh local edits
 * apply the server's copy only if the edited value was not replaced while the save ran.
 */
package com.valtaro.android.ui.screens.discord

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.DiscordBranding
import com.valtaro.android.data.model.DiscordBrandingDefaults
import com.valtaro.android.data.model.DiscordChannelsConfig
import com.valtaro.android.data.model.DiscordConfigRequest
import com.valtaro.android.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DiscordConfigViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {
    /**
     * Every write replaces the whole value with a copy, so collectors of uiState see each change
     * as a new state.
     */
    private val _uiState = MutableStateFlow(DiscordConfigUiState())
    val uiState: StateFlow<DiscordConfigUiState> = _uiState.asStateFlow()

    fun load(tenantSlug: String, serverSlug: String?) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                // If any request fails, coroutineScope cancels the others and rethrows the error
                // to the catch below, so partial results never reach the state.
                coroutineScope {
                    val config = async { api.getDiscordConfig(tenantSlug) }
                    val channels = async { api.getDiscordChannels(tenantSlug) }
                    val roles = async { api.getDiscordRoles(tenantSlug) }
                    // With a null serverSlug these stay null, and the state falls back to an empty
                    // DiscordChannelsConfig and default branding objects.
                    val serverChannels = serverSlug?.let { async { api.getServerDiscordChannels(it) } }
                    val branding = serverSlug?.let { async { api.getDiscordBranding(it) } }

                    val tenantConfig = config.await()
                    val channelResponse = channels.await()
                    val roleResponse = roles.await()
                    val brandingResponse = branding?.await()
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        config = tenantConfig,
                        availableChannels = channelResponse.channels,
                        channelsHint = channelResponse.hint,
                        availableRoles = roleResponse.roles,
                        rolesError = roleResponse.error,
                        serverChannelsConfig = serverChannels?.await() ?: DiscordChannelsConfig(),
                        branding = brandingResponse?.saved ?: DiscordBranding(),
                        brandingDefaults = brandingResponse?.defaults ?: DiscordBrandingDefaults()
                    )
                }
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = error.message ?: "Failed to load Discord configuration")
            }
        }
    }

    /**
     * After a confirmed save the config is read back from the server rather than built from the
     * request, and it replaces the local config unconditionally.
     */
    fun saveTenantConfig(tenantSlug: String, request: DiscordConfigRequest) = mutate("Saving bot configuration") {
        val response = api.saveDiscordConfig(tenantSlug, request)
        // A response with ok false becomes an exception, so mutate reports it as an error instead
        // of a success.
        if (!response.ok) throw IllegalStateException(response.error ?: "Server did not confirm the Discord save")
        val config = api.getDiscordConfig(tenantSlug)
        _uiState.value = _uiState.value.copy(config = config)
        "Discord bot configuration saved"
    }

    fun saveServerChannels(serverSlug: String) {
        // The body is captured before the coroutine starts, so the save sends what was on screen
        // when it was called, not later edits.
        val body = _uiState.value.serverChannelsConfig
        mutate("Saving channel routing") {
            val response = api.saveServerDiscordChannels(serverSlug, body)
            if (!response.ok) throw IllegalStateException(response.error ?: "Server did not confirm channel routing")
            val refreshed = api.getServerDiscordChannels(serverSlug)
            // This is an identity check: an edit made during the save that produced a new object
            // makes it false. In that case the newer local edit is kept and the refreshed copy is
            // dropped.
            if (_uiState.value.serverChannelsConfig === body) {
                _uiState.value = _uiState.value.copy(serverChannelsConfig = refreshed)
            }
            "Channel routing saved"
        }
    }

    fun saveBranding(serverSlug: String) {
        val body = _uiState.value.branding
        mutate("Saving embed branding") {
            val response = api.saveDiscordBranding(serverSlug, body)
            if (!response.ok) throw IllegalStateException(response.error ?: "Server did not confirm branding save")
            // The server's stored branding and defaults replace the local copy after a confirmed
            // save, unless the local branding was edited while the save was running.
            val refreshed = api.getDiscordBranding(serverSlug)
            if (_uiState.value.branding === body) {
                _uiState.value = _uiState.value.copy(branding = refreshed.saved, brandingDefaults = refreshed.defaults)
            } else {
                // Only branding is edited locally, so the defaults are taken from the server
                // either way.
                _uiState.value = _uiState.value.copy(brandingDefaults = refreshed.defaults)
            }
            "Embed branding saved"
        }
    }

    /**
     * Only sends the test, and changes no state beyond mutate's saving flags and messages.
     */
    fun testStatusEmbed(serverSlug: String) = mutate("Sending test embed") {
        val response = api.testDiscordStatusEmbed(serverSlug)
        if (!response.ok) throw IllegalStateException(response.error ?: "Discord did not accept the test embed")
        "Test status embed sent"
    }

    /**
     * Changes only local state and makes no request; the change reaches the server through
     * saveServerChannels.
     */
    fun updateServerChannels(update: (DiscordChannelsConfig) -> DiscordChannelsConfig) {
        _uiState.value = _uiState.value.copy(serverChannelsConfig = update(_uiState.value.serverChannelsConfig))
    }

    fun updateBranding(update: (DiscordBranding) -> DiscordBranding) {
        _uiState.value = _uiState.value.copy(branding = update(_uiState.value.branding))
    }

    fun clearMessages() {
        _uiState.value = _uiState.value.copy(error = null, successMessage = null)
    }

    /**
     * The label is shown as the running action and also forms the fallback error text, for example
     * "Saving embed branding failed".
     */
    private fun mutate(label: String, block: suspend () -> String) {
        viewModelScope.launch {
            // Clearing old messages here keeps a previous result from showing next to the new one.
            _uiState.value = _uiState.value.copy(isSaving = true, action = label, error = null, successMessage = null)
            try {
                // The block may update the state itself, so read the state only after it finishes.
                val message = block()
                _uiState.value = _uiState.value.copy(isSaving = false, action = null, successMessage = message)
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(isSaving = false, action = null, error = error.message ?: "$label failed")
            }
        }
    }
}
