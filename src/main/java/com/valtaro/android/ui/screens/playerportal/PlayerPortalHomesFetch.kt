/*
 * Fetches the teleport list for a slug, and any Throwable from the api call becomes Result.failure
 * instead of propagating.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.TeleportsListResponse

suspend fun PlayerPortalViewModel.fetchPlayerPortalHomes(slug: String): Result<TeleportsListResponse> {
    return try {
        Result.success(api.getTeleports(slug))
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
