/*
 * Kicks a player through a console command, reports success, then refreshes the profile after a
 * short pause; any failure becomes a friendly error message.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.ConsoleRequest

import kotlinx.coroutines.delay

suspend fun PlayersViewModel.runKickPlayer(
    reason: String,
    serverSlug: String,
    platformId: String,
) {
    try {
        // Double quotes become single quotes and line breaks become spaces, so the reason stays
        // one quoted command argument.
        val safeReason = reason.ifBlank { "Kicked by admin" }.replace('"', '\'').replace('\r', ' ').replace('\n', ' ')
        val envelope = api.executeCommand(serverSlug, ConsoleRequest("kick $platformId \"$safeReason\""))
        val payload = envelope.payload
        // A missing payload counts as a rejection too.
        if (envelope.error != null || payload == null || !payload.ok) {
            error(envelope.error?.message ?: payload?.error ?: "The server rejected the kick command")
        }
        _detailState.value = _detailState.value.copy(actionMessage = "Kick command sent")
        // Wait briefly before refreshing the profile.
        delay(750L)
        refreshProfile(serverSlug, platformId)
    } catch (throwable: Exception) {
        _detailState.value = _detailState.value.copy(actionMessage = throwable.friendlyApiError("Could not kick player"))
    }
}
