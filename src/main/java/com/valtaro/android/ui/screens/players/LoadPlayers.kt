package com.valtaro.android.ui.screens.players

import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

internal suspend fun PlayersViewModel.loadPlayers(showLoading: Boolean, serverSlug: String) {
    // With showLoading false, earlier error values stay on screen until a loader
    // replaces them.
    if (showLoading) _uiState.value = _uiState.value.copy(onlineLoading = true, offlineLoading = true, onlineError = null, offlineError = null)
    // Online and offline rosters load independently; a failure in one does not cancel the other.
    supervisorScope {
        // Suspends until both loaders have finished.
        joinAll(
            launch { loadOnlinePlayers(serverSlug) },
            launch { loadOfflinePlayers(serverSlug) },
        )
    }
}
