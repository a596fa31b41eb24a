/*
 * Fetches player geography for the slug and days, wrapped by capture into a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerGeoResponse

internal suspend fun AnalyticsViewModel.playerGeoTask(slug: String, days: Int): PanelResult<PlayerGeoResponse> {
    return capture { api.getPlayerGeo(slug, days) }
}
