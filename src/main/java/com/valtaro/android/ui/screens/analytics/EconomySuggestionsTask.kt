package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomySuggestionsResponse

/**
 * Suggested-actions fetch for [slug] over [days], wrapped in a
 * [PanelResult] by [AnalyticsViewModel.capture].
 */
internal class EconomySuggestionsTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    /**
     * The request is made inside capture's block rather than before it, so capture sees any
     * exception it throws.
     */
    suspend fun run(): PanelResult<EconomySuggestionsResponse> = model.capture {
        model.api.getEconomySuggestions(slug, days)
    }
}
