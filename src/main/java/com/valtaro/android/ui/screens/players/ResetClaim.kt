/*
 * Resets a player's donor or starter redemption claim on one server and writes a success or
 * failure message to the model state.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerResetClaimRequest

internal suspend fun resetClaim(
    model: PlayerModerationViewModel,
    kind: String,
    serverSlug: String,
    platformId: String,
) {
    try {
        // Any other kind throws before a request is sent, and the catch shows "Claim reset failed:
        // Unknown claim type".
        require(kind in setOf("donor", "starter")) { "Unknown claim type" }
        model.requireOk(
            model.api.playerResetClaim(serverSlug, platformId, PlayerResetClaimRequest(kind)),
            "Claim reset was rejected",
        )
        // For example, "starter" gives "Starter redemption claim reset".
        model._state.value = model._state.value.copy(
            resultMessage = "${kind.replaceFirstChar { it.uppercase() }} redemption claim reset",
        )
    } catch (error: Exception) {
        model._state.value = model._state.value.copy(
            resultMessage = "Claim reset failed: ${error.message}",
        )
    }
}
