/*
 * Loads one server's live roster into the shared UI state, clearing onlineLoading whether the call
 * succeeds or fails.
 */
package com.valtaro.android.ui.screens.players

internal suspend fun PlayersViewModel.loadOnlinePlayers(serverSlug: String) {
    // Failure keeps the previous onlinePlayers; each fetched player takes the response's online
    // flag before cached profile data is applied.
    runCatching { api.getPlayers(serverSlug) }
        .onSuccess { response ->
            _uiState.value = _uiState.value.copy(
                onlineLoading = false,
                onlineError = null,
                rosterOnline = response.online,
                onlinePlayers = response.players.map { applyCachedProfile(serverSlug, it.copy(isOnline = response.online)) },
            )
        }
        .onFailure { error ->
            _uiState.value = _uiState.value.copy(onlineLoading = false, onlineError = error.friendlyApiError("Live roster could not be loaded"))
        }
}
