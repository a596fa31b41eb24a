/*
 * Sends a coin or gold adjustment for a player, copies the returned balances into the profile
 * state, then refreshes it and posts a summary message. Any exception becomes a friendly error
 * message.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.WalletGrantRequest

suspend fun PlayersViewModel.runAdjustWallet(
    currency: String,
    serverSlug: String,
    platformId: String,
    delta: Int,
    reason: String,
) {
    try {
        require(currency == "coins" || currency == "gold") { "Unknown wallet currency" }
        // A blank or whitespace-only reason falls back to a default text.
        val response = api.grantCoins(
            serverSlug,
            WalletGrantRequest(
                platformId = platformId,
                amount = delta,
                currency = currency,
                reason = reason.trim().ifBlank { "admin profile adjustment" },
            ),
        )
        if (!response.ok) error(response.error ?: "The wallet adjustment was rejected")
        // Shows the returned balances immediately, before refreshProfile reloads the profile.
        _detailState.value = _detailState.value.copy(
            profile = _detailState.value.profile?.copy(
                coins = response.balance,
                gold = response.gold,
            ),
        )
        refreshProfile(serverSlug, platformId)
        // A delta of zero reads as Added; a delta of -5 on coins reads "Removed 5 coins".
        val verb = if (delta >= 0) "Added" else "Removed"
        _detailState.value = _detailState.value.copy(actionMessage = "$verb ${kotlin.math.abs(delta)} $currency")
    } catch (throwable: Exception) {
        _detailState.value = _detailState.value.copy(actionMessage = throwable.friendlyApiError("Could not adjust wallet"))
    }
}
