package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.AnalyticsEventsResponse

/**
 * cursor is sent as before (the response's nextBefore), so the page holds the 100 rows older than it.
 */
internal suspend fun AnalyticsViewModel.moreEventsResult(slug: String, days: Int, cursor: Int): AnalyticsEventsResponse {
    return api.getAnalyticsEvents(
        slug = slug, days = days, before = cursor, limit = 100,
    )
}
