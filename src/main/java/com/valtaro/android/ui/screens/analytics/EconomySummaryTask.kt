package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomySummary

/**
 * Hero summary fetch for [slug] over [days], wrapped in a
 * [PanelResult] by [AnalyticsViewModel.capture].
 */
internal class EconomySummaryTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    /**
     * Nothing is validated or cached here, and slug and days go straight to the endpoint.
     */
    suspend fun run(): PanelResult<EconomySummary> = model.capture {
        model.api.getEconomySummary(slug, days)
    }
}
