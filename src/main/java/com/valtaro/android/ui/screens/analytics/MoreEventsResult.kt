package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.AnalyticsEventsResponse

/**
 * cursor is sent as the offset. With pages of 100, cursor 100 requests the second page.
 */
internal suspend fun AnalyticsViewModel.moreEventsResult(slug: String, days: Int, cursor: Int): AnalyticsEventsResponse {
    return api.getAnalyticsEvents(
        slug = slug, days = days, offset = cursor, limit = 100,
    )
}
