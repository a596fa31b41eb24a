package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyWealthResponse

/**
 * Fetches the wealth decomposition for [slug]. Takes no day window.
 * Returns the parsed payload directly.
 */
internal class EconomyWealthTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
) {
    /**
     * This call is not routed through capture, so failures from getEconomyWealth reach the caller
     * unwrapped.
     */
    suspend fun run(): EconomyWealthResponse = model.api.getEconomyWealth(slug)
}

/**
 * Wrapped in capture, so callers get a PanelResult instead of a bare response.
 */
internal suspend fun AnalyticsViewModel.economyWealthTask(slug: String): PanelResult<EconomyWealthResponse> {
    return capture { api.getEconomyWealth(slug) }
}
