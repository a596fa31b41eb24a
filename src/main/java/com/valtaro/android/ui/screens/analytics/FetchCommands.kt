/*
 * Loads activity command data for a slug and day count, with capture turning the API call into a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ActivityCommandsResponse

suspend fun AnalyticsViewModel.fetchCommands(slug: String, days: Int): PanelResult<ActivityCommandsResponse> =
    capture { api.getActivityCommands(slug, days) }
