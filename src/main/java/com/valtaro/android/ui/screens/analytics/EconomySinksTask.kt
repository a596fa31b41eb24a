package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomySinksResponse

/**
 * Sinks panel fetch. [days] is passed through to the endpoint; the
 * result is wrapped in a [PanelResult] by [AnalyticsViewModel.capture].
 */
internal class EconomySinksTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    /**
     * slug and days are forwarded unchanged, and days gets no range check here.
     */
    suspend fun run(): PanelResult<EconomySinksResponse> = model.capture {
        model.api.getEconomySinks(slug, days)
    }
}
