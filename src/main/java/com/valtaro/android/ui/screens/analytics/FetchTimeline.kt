package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityTimelineResponse

// Hourly buckets for ranges up to a week, daily buckets beyond that.
suspend fun AnalyticsViewModel.fetchTimeline(slug: String, days: Int): ActivityTimelineResponse =
    api.getActivityTimeline(slug, days, if (days <= 7) "hour" else "day")
