package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyWealthResponse

/**
 * Wrapped in capture, so callers get a PanelResult instead of a bare response.
 */
internal suspend fun AnalyticsViewModel.economyWealthTask(slug: String): PanelResult<EconomyWealthResponse> {
    return capture { api.getEconomyWealthDistribution(slug) }
}
