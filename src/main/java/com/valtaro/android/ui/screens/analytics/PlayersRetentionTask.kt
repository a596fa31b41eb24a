/*
 * Runs the view model's retention API call for slug and days inside capture, yielding a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.PlayerRetentionResponse

suspend fun AnalyticsViewModel.playersRetentionTask(slug: String, days: Int): PanelResult<PlayerRetentionResponse> =
    capture { api.getPlayerRetention(slug, days) }
