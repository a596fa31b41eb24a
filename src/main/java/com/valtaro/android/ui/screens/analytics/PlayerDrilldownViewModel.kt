/*
 * Loads a player's analytics detail, public-profile avatar and ping history into one state flow
 * for the drilldown screen. `load` starts two independent coroutines, and each one re-checks that
 * `platformId` still equals the requested pid before writing. This drops results for a player who
 * was replaced by a later `load` call. `loadPingHistory` is called separately and writes only the
 * ping fields.
 */
package com.valtaro.android.ui.screens.analytics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtaro.android.network.ApiService
import com.valtaro.android.network.SteamAvatarResolver
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerDrilldownViewModel @Inject constructor(
    private val api: ApiService,
    private val steamAvatars: SteamAvatarResolver,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlayerDrilldownUiState())
    val uiState: StateFlow<PlayerDrilldownUiState> = _uiState.asStateFlow()

    /**
     * Sets the player identity synchronously before launching, so both coroutines' pid checks
     * compare against this call's pid. `detail` and `avatarUrl` are reset to their defaults
     * (null), so the previous player's data is not shown while the new load runs.
     */
    fun load(slug: String, pid: String, playerName: String) {
        val initial = PlayerDrilldownUiState()
        _uiState.value = _uiState.value.copy(
            playerName = playerName,
            platformId = pid,
            detail = initial.detail,
            avatarUrl = initial.avatarUrl,
        )
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val detail = api.getPlayerAnalyticsDetail(slug, pid)
                // Discards the response if another `load` switched `platformId` while this request
                // was in flight.
                if (_uiState.value.platformId != pid) return@launch
                // A missing or blank `avatarUrl` in the detail keeps whatever the profile
                // coroutine already set. If the profile coroutine finishes later, its write
                // replaces this one, so the last write wins.
                _uiState.value = _uiState.value.copy(
                    detail = detail,
                    avatarUrl = detail.avatarUrl?.takeIf { it.isNotBlank() }
                        ?: _uiState.value.avatarUrl,
                    isLoading = false,
                )
            } catch (e: Exception) {
                // A generic error is used when the exception has no message.
                if (_uiState.value.platformId == pid) {
                    _uiState.value = _uiState.value.copy(
                        error = e.message ?: "Player details could not be loaded",
                        isLoading = false,
                    )
                }
            }
        }
        // Resolve the avatar from the public profile; applied only while the same player is shown.
        viewModelScope.launch {
            // A failure in either the profile request or the resolver yields null, which leaves
            // the avatar unchanged.
            val url = runCatching {
                val profile = api.getPlayerPublicProfile(slug, pid)
                steamAvatars.resolve(profile)
            }.getOrNull()
            if (!url.isNullOrBlank() && _uiState.value.platformId == pid) {
                _uiState.value = _uiState.value.copy(avatarUrl = url)
            }
        }
    }

    fun loadPingHistory(slug: String, pid: String) {
        viewModelScope.launch {
            // Clears the previous history first so old ping data is not shown during the new
            // request.
            _uiState.value = _uiState.value.copy(pingHistory = null, pingLoading = true, pingError = null)
            try {
                val history = api.getPlayerPingHistory(slug, pid)
                _uiState.value = _uiState.value.copy(pingHistory = history, pingLoading = false)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    pingHistory = null,
                    pingError = e.message ?: "Ping history could not be loaded",
                    pingLoading = false,
                )
            }
        }
    }
}
