/*
 * Sends a reset for one player and reports any exception as a failure message in the view model
 * state instead of rethrowing it.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerResetRequest

suspend fun PlayerModerationViewModel.resetPlayer(action: String, serverSlug: String, platformId: String) {
    try {
        // An unknown action throws here and is caught below, so the state shows "Reset failed:
        // Unknown reset action" and no request is sent.
        require(action in setOf("wipe-inv", "full", "drone")) { "Unknown reset action" }
        val response = api.playerReset(serverSlug, platformId, PlayerResetRequest(action))
        requireOk(response, "Player reset was rejected")
        // The require already limits action to three values, so else is reached only for "full".
        val message = when (action) {
            "wipe-inv" -> "Inventory reset sent"
            "drone" -> "Drone data reset sent"
            else -> "Full player-data reset sent"
        }
        _state.value = _state.value.copy(resultMessage = message)
    } catch (e: Exception) {
        _state.value = _state.value.copy(resultMessage = "Reset failed: ${e.message}")
    }
}
