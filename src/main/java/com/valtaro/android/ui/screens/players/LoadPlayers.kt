package com.valtaro.android.ui.screens.players

import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

internal suspend fun PlayersViewModel.loadPlayers(showLoading: Boolean, serverSlug: String) {
    // With showLoading false, earlier error and notice values stay on screen until a loader
    // replaces them.
    if (showLoading) _uiState.value = _uiState.value.copy(isLoading = true, isRefreshing = true, errorMessage = null, notice = null)
    // Online and offline rosters load independently; a failure in one does not cancel the other.
    supervisorScope {
        // Suspends until both loaders have finished.
        joinAll(
            launch { loadOnlinePlayers(serverSlug) },
            launch { offlineJob(serverSlug) },
        )
    }
}
