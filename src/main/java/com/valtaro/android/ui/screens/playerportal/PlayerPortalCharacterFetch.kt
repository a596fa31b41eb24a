/*
 * Fetches a player profile by slug and platform id, and turns any error thrown along the way into
 * a failed Result.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.PlayerProfile

suspend fun PlayerPortalViewModel.fetchPlayerPortalCharacter(
    slug: String,
    platformId: String
): Result<PlayerProfile> {
    return try {
        // Whitespace-only ids count as blank, so they fail here before the api is called.
        if (platformId.isBlank()) {
            Result.failure(Exception("No linked character"))
        } else {
            Result.success(api.getPlayerProfile(slug, platformId))
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
