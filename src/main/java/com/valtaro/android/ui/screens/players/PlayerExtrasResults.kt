/*
 * Starts seven player lookups concurrently in the caller's scope and returns their outcomes as a
 * list whose positions the caller reads by index.
 */
package com.valtaro.android.ui.screens.players

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Все 7 запросов запускаются параллельно, результаты собираются по порядку. */
internal suspend fun CoroutineScope.loadResults(
    model: PlayerExtrasViewModel, slug: String, pid: String,
): List<Result<Any>> {
    // runCatching turns a thrown API error into a failed Result rather than cancelling the scope.
    val ttp = async { runCatching { model.api.getPlayerTtp(slug, pid) } }
    val audit = async { model.fetchPlayerAudit(slug, pid) }
    val pending = async { model.fetchPlayerPending(slug, pid) }
    val red = async { model.fetchPackRedemptions(slug, pid) }
    val qm = async { model.fetchQueuedMessages(slug, pid) }
    val qr = async { model.fetchQueuedRemovals(slug, pid) }
    val bazaar = async { model.fetchPlayerBazaar(slug, pid) }
    // Await order fixes the indexes: ttp at 0, bazaar at 6.
    return listOf(
        ttp.await(),
        audit.await(),
        pending.await(),
        red.await(),
        qm.await(),
        qr.await(),
        bazaar.await(),
    )
}
