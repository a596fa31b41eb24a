/*
 * Passes slug and days unchanged to the api world-heatmap call and returns its response.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.WorldHeatmapResponse

internal suspend fun AnalyticsViewModel.fetchWorldHeatmap(
    slug: String,
    days: Int,
): WorldHeatmapResponse = api.getWorldHeatmap(slug, days)
