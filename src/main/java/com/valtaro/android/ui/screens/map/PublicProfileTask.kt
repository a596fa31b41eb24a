/*
 * Fetches a player's public profile and turns any thrown failure into null, so callers carry on
 * without it.
 */
package com.valtaro.android.ui.screens.map

import com.valtaro.android.data.model.PlayerPublicProfile

internal suspend fun MapViewModel.publicProfileTask(
    serverSlug: String,
    pid: String,
): PlayerPublicProfile? = runCatching { api.getPlayerPublicProfile(serverSlug, pid) }.getOrNull()
