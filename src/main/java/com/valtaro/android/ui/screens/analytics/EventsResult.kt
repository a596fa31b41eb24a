package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.AnalyticsEventsResponse

/**
 * Limit 100, the same page size as moreEventsResult, which follows on through nextBefore.
 */
internal suspend fun AnalyticsViewModel.eventsResult(slug: String, days: Int): AnalyticsEventsResponse {
    return api.getAnalyticsEvents(slug = slug, days = days, limit = 100)
}
