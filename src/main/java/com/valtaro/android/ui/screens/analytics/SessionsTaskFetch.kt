/*
 * Forwards slug and days unchanged to the view model's api session-summary call.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.SessionSummary

internal suspend fun AnalyticsViewModel.fetchSessionSummary(
    slug: String,
    days: Int,
): SessionSummary = api.getSessionSummary(slug, days)
