/*
 * Fetches one 24-item page of the server's mod market, using the page number in current state; any
 * thrown error becomes a failed Result.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.ServerModMarketResponse

internal suspend fun loadServerModMarket(
    model: ModsViewModel,
    tenantSlug: String,
    serverSlug: String,
): Result<ServerModMarketResponse> = runCatching {
    model.api.getServerModMarket(
        tenantSlug,
        serverSlug,
        page = model._state.value.page,
        pageSize = 24,
    )
}
