package com.valtaro.android.ui.screens.map

import com.valtaro.android.util.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.pollLoop(playerMode: Boolean, model: MapViewModel, serverSlug: String, generation: Int) {
    // Poll right away, then every 5 seconds while the scope is active
    while (isActive) {
        if (playerMode) model.pollPlayerOverlay(generation, serverSlug) else model.pollOverlays(serverSlug, generation)
        // delay suspends cancellably, so cancelling the scope ends the loop mid-wait without
        // another poll.
        delay(Constants.MAP_POLL_INTERVAL_MS)
    }
}
