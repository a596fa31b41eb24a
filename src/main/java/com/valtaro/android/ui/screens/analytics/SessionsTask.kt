/*
 * Runs the session-summary fetch through capture so its outcome arrives as a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.SessionSummary

internal suspend fun AnalyticsViewModel.sessionsTask(slug: String, days: Int): PanelResult<SessionSummary> =
    capture { fetchSessionSummary(slug, days) }
