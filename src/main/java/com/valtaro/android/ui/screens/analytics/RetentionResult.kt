/*
 * Fetches player retention for the slug and days, returning the response directly without capture.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerRetentionResponse

internal suspend fun AnalyticsViewModel.retentionResult(slug: String, days: Int): PlayerRetentionResponse {
    return api.getPlayerRetention(slug, days)
}
