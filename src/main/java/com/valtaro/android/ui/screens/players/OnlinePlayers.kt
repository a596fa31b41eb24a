package com.valtaro.android.ui.screens.players

internal suspend fun PlayersViewModel.loadOnlinePlayers(serverSlug: String) {
    runCatching { api.getPlayers(serverSlug) }
        .onSuccess { response ->
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                errorMessage = null,
                online = response.online,
                players = response.players.map { applyCachedProfile(serverSlug, it.copy(online = response.online)) },
            )
        }
        .onFailure { error ->
            _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = friendlyApiError(error, "Live roster could not be loaded"))
        }
}
