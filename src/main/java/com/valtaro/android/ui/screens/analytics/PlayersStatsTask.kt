/*
 * Runs the view model's player stats API call for slug inside capture, yielding a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerAnalyticsStatsResponse

suspend fun AnalyticsViewModel.playersStatsTask(slug: String): PanelResult<PlayerAnalyticsStatsResponse> =
    capture { api.getPlayerAnalyticsStats(slug) }
