/*
 * Fetches a seller's market listings, failing the Result when the market reports trouble.
 */
package com.valtaro.android.ui.screens.players

suspend fun PlayerExtrasViewModel.fetchPlayerBazaar(slug: String, pid: String) = runCatching {
    val response = api.getMarketState(slug, seller = pid)
    // The throw from check becomes a failed Result, with underscores in error turned to spaces.
    check(response.ok && response.enabled) { response.error?.replace('_', ' ') ?: "Player Bazaar is unavailable" }
    response.listings
}
