/*
 * Loads activity hour data for a slug and day count, with capture turning the API call into a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityHoursResponse

suspend fun AnalyticsViewModel.fetchHours(slug: String, days: Int): PanelResult<ActivityHoursResponse> =
    capture { api.getActivityHours(slug, days) }
