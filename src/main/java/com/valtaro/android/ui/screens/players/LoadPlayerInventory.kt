/*
 * Fetches a player's inventory from the api as the whole response, not unwrapped, and returns any
 * thrown exception as a failed Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.InventoryResponse

suspend fun PlayersViewModel.loadPlayerInventory(
    serverSlug: String,
    platformId: String,
): Result<InventoryResponse> =
    runCatching { api.getPlayerInventory(serverSlug, platformId) }
