package com.valtaro.android.ui.screens.players

/** Loads offline players list. */
internal suspend fun PlayersViewModel.loadOfflinePlayers(serverSlug: String) {
    val result = runCatching {
        api.getOfflinePlayers(serverSlug)
    }
    // On failure the existing saved list is kept; only the loading flag and the error message
    // change.
    result.onSuccess { response ->
        _uiState.value = _uiState.value.copy(
            offlineLoading = false,
            offlinePlayers = response.players.map { applyCachedProfile(serverSlug, it.copy(isOnline = false)) },
            offlineError = null
        )
    }.onFailure { error ->
        _uiState.value = _uiState.value.copy(
            offlineLoading = false,
            offlineError = error.friendlyApiError("Saved players could not be loaded")
        )
    }
}
