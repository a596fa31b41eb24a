/*
 * Runs the view model's session concurrency API call for slug and days through capture, yielding a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.SessionConcurrencyResponse

suspend fun AnalyticsViewModel.serverConcurrencyTask(slug: String, days: Int): PanelResult<SessionConcurrencyResponse> =
    capture { api.getSessionConcurrency(slug, days) }
