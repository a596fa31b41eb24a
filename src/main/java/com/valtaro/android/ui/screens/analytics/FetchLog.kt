/*
 * Loads activity log data for a slug and day count, with capture turning the API call into a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityLogResponse

suspend fun AnalyticsViewModel.fetchLog(slug: String, days: Int): PanelResult<ActivityLogResponse> =
    capture { api.getActivityLog(slug, days) }
