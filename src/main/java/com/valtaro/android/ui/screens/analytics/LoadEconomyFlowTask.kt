/*
 * Binds a slug and day span to one economy-flow request, which invoke runs inside the model's
 * capture to produce a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyFlowResponse
import kotlinx.coroutines.CoroutineScope

internal class LoadEconomyFlowTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): PanelResult<EconomyFlowResponse> =
        model.capture { model.api.getEconomyFlow(slug, days) }
}
