/*
 * Loads economy ledger entries for a slug between two Instants and returns them through the
 * model's capture as a PanelResult.
 */
package com.valtaro.android.ui.screens.analytics

import com.valtaro.android.data.model.EconomyLedgerResponse
import java.time.Instant
import kotlinx.coroutines.CoroutineScope

internal class LoadEconomyLedgerTask(
    private val model: AnalyticsViewModel,
    private val slug: String,
    private val ledgerFrom: Instant,
    private val ledgerTo: Instant,
) {
    /**
     * Instant.toString renders each bound as ISO-8601 UTC text, so the time window reaches the api
     * as two strings.
     */
    suspend operator fun invoke(scope: CoroutineScope): PanelResult<EconomyLedgerResponse> =
        model.capture { model.api.getEconomyLedger(slug, 0, 50, ledgerFrom.toString(), ledgerTo.toString()) }
}
