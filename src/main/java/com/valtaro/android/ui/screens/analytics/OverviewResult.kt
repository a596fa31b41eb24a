/*
 * Fetches the slug's analytics overview, with no day window, and returns the response unwrapped.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.AnalyticsOverview

internal suspend fun AnalyticsViewModel.overviewResult(slug: String): AnalyticsOverview {
    return api.getAnalyticsOverview(slug)
}
