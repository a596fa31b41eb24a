/*
 * Fetches the live response for a slug and converts any exception from the api call into a failed
 * Result.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.PlayerLiveResponse

suspend fun PlayerPortalViewModel.fetchPlayerPortalLive(slug: String): Result<PlayerLiveResponse> {
    return try {
        Result.success(api.getMyLive(slug))
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
