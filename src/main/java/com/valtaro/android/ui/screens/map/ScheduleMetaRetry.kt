/*
 * Waits 30 seconds, then reloads metadata only if this load is current, metadata is missing and
 * the agent is offline.
 */
package com.valtaro.android.ui.screens.map

import kotlinx.coroutines.delay

internal suspend fun MapViewModel.scheduleMetaRetry(generation: Int, serverSlug: String) {
    delay(30_000)
    if (generation == mapLoadGeneration && _uiState.value.meta == null && _uiState.value.agentOffline) {
        loadMeta(serverSlug)
    }
}
