/*
 * Fetches purchases for a slug via the model's API; thrown exceptions become a failed Result.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.PlayerPurchasesResponse

internal suspend fun loadPurchases(model: PlayerPortalViewModel, slug: String): Result<PlayerPurchasesResponse> =
    runCatching { model.api.getMyPurchases(slug) }
