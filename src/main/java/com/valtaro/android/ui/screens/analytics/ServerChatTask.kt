/*
 * Runs the view model's chat summary API call for slug and days inside capture, yielding a
 * PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.ChatSummaryResponse

suspend fun AnalyticsViewModel.serverChatTask(slug: String, days: Int): PanelResult<ChatSummaryResponse> =
    capture { api.getChatSummary(slug, days) }
