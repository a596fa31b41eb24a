/*
 * Fetches skills for a slug and platform ID, returned as a Result.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.SkillsResponse

internal suspend fun loadSkills(model: PlayerPortalViewModel, slug: String, platformId: String): Result<SkillsResponse> {
    // An empty or whitespace-only ID fails early without calling the API.
    if (platformId.isBlank()) return Result.failure(Exception("No linked character"))
    return runCatching { model.api.getPlayerSkills(slug, platformId) }
}
