/*
 * Runs the view model's moderation analytics API call for slug and days through capture, yielding
 * a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ModerationAnalyticsResponse

suspend fun AnalyticsViewModel.serverModerationTask(slug: String, days: Int): PanelResult<ModerationAnalyticsResponse> =
    capture { api.getModerationAnalytics(slug, days) }
