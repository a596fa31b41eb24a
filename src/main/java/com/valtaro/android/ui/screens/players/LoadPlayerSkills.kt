/*
 * Fetches a player's skills from the api, keeping only the skills list, and returns any thrown
 * exception as a failed Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerSkill

suspend fun PlayersViewModel.loadPlayerSkills(
    serverSlug: String,
    platformId: String,
): Result<List<PlayerSkill>> =
    runCatching { api.getPlayerSkills(serverSlug, platformId).skills }
