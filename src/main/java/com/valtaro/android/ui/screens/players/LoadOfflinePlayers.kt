package com.valtaro.android.ui.screens.players

/** Loads offline players list. */
internal suspend fun PlayersViewModel.loadOfflinePlayers(serverSlug: String) {
    val result = runCatching {
        api.getOfflinePlayers(serverSlug)
    }
    // On failure the existing players list is kept; only the loading flag and the error message
    // change.
    result.onSuccess { response ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            players = response.players.map { applyCachedProfile(serverSlug, it.copy(isOnline = false)) },
            errorMessage = null
        )
    }.onFailure { error ->
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            errorMessage = friendlyApiError(error, "Saved players could not be loaded")
        )
    }
}
