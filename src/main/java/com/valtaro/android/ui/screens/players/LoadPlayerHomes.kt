/*
 * Fetches a player's homes from the api, keeping only the homes list, and returns any thrown
 * exception as a failed Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.HomeEntry

suspend fun PlayersViewModel.loadPlayerHomes(
    serverSlug: String,
    platformId: String,
): Result<List<HomeEntry>> =
    runCatching { api.getPlayerHomes(serverSlug, platformId).homes }
