/*
 * Fetches the shop response for a slug through getMyShop and returns a Result that carries any
 * thrown error instead.
 */
package com.valtaro.android.ui.screens.playerportal

import com.valtaro.android.data.model.MyShopResponse

suspend fun PlayerPortalViewModel.fetchPlayerPortalProfile(slug: String): Result<MyShopResponse> {
    return try {
        Result.success(api.getMyShop(slug))
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
