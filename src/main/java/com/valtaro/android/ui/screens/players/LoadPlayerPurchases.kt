/*
 * Fetches a player's purchases from the api, keeping only the purchases list, and returns any
 * thrown exception as a failed Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.Purchase

suspend fun PlayersViewModel.loadPlayerPurchases(
    serverSlug: String,
    platformId: String,
): Result<List<Purchase>> =
    runCatching { api.getPlayerPurchases(serverSlug, platformId).purchases }
