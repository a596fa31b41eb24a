package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerStats

/** Loads player stats. */
internal suspend fun PlayersViewModel.loadPlayerStats(serverSlug: String, platformId: String): Result<PlayerStats> =
    runCatching { api.getPlayerStats(serverSlug, platformId) }
