/*
 * Holds a slug and day span, and on invoke asks the model's api for the economy comparison, which
 * capture wraps into a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyCompareResponse
import kotlinx.coroutines.CoroutineScope

internal class LoadEconomyCompareTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): PanelResult<EconomyCompareResponse> =
        model.capture { model.api.getEconomyCompare(slug, days) }
}
