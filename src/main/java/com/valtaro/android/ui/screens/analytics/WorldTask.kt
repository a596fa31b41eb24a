/*
 * Runs the world-heatmap fetch through capture so its outcome arrives as a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.WorldHeatmapResponse

internal suspend fun AnalyticsViewModel.worldTask(slug: String, days: Int): PanelResult<WorldHeatmapResponse> =
    capture { fetchWorldHeatmap(slug, days) }
