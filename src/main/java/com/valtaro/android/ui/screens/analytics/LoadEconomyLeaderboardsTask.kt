/*
 * Binds a slug and day span to one economy-leaderboards request; invoke sends it through the
 * model's capture and returns the resulting PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyLeaderboardsResponse
import kotlinx.coroutines.CoroutineScope

internal class LoadEconomyLeaderboardsTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val days: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): PanelResult<EconomyLeaderboardsResponse> =
        model.capture { model.api.getEconomyLeaderboards(slug, days) }
}
