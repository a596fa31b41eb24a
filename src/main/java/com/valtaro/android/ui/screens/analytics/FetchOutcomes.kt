/*
 * Loads activity outcome data for a slug and day count, with capture turning the API call into a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityOutcomesResponse

suspend fun AnalyticsViewModel.fetchOutcomes(slug: String, days: Int): PanelResult<ActivityOutcomesResponse> =
    capture { api.getActivityOutcomes(slug, days) }
