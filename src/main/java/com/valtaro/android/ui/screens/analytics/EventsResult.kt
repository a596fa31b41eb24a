package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.AnalyticsEventsResponse

/**
 * Limit 100 must equal moreEventsResult's limit, or the following offsets will not line up.
 */
internal suspend fun AnalyticsViewModel.eventsResult(slug: String, days: Int): AnalyticsEventsResponse {
    return api.getAnalyticsEvents(slug = slug, days = days, limit = 100)
}
