/*
 * Fetches player analytics for the slug and days, wrapped by capture into a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerAnalytics

internal suspend fun AnalyticsViewModel.playersTask(slug: String, days: Int): PanelResult<PlayerAnalytics> {
    return capture { api.getAnalyticsPlayers(slug, days) }
}
