/*
 * Fetches notes about a player from the api, keeping only the notes list, and returns any thrown
 * exception as a failed Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerNote

suspend fun PlayersViewModel.loadPlayerNotes(
    serverSlug: String,
    platformId: String,
): Result<List<PlayerNote>> =
    runCatching { api.getPlayerNotes(serverSlug, platformId).notes }
