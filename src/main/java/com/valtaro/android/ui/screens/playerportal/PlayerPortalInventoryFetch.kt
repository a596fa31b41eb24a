/*
 * Fetches a player's inventory by slug and platform id, and wraps both the response and any thrown
 * error in a Result.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.InventoryResponse

suspend fun PlayerPortalViewModel.fetchPlayerPortalInventory(
    slug: String,
    platformId: String
): Result<InventoryResponse> {
    return try {
        // Ids such as "  " count as blank and fail without any api call.
        if (platformId.isBlank()) {
            Result.failure(Exception("No linked character"))
        } else {
            Result.success(api.getPlayerInventory(slug, platformId))
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
