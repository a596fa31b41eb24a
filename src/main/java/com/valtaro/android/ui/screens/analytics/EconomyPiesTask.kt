package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyPiesResponse

/**
 * Fetches the pies chart-data for [slug] over [days], wrapped in a
 * [PanelResult] by [AnalyticsViewModel.capture].
 */
internal class EconomyPiesTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    /**
     * Each call issues a new request, and this task keeps no result between runs.
     */
    suspend fun run(): PanelResult<EconomyPiesResponse> = model.capture {
        model.api.getEconomyPies(slug, days)
    }
}
