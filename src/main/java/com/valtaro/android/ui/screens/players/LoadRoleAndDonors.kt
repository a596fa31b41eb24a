/*
 * Fetches the role and the donor configuration for one tenant concurrently and returns both
 * outcomes as Result values.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.DonorsConfigResponse
import com.valtaro.android.data.model.MyRoleResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadRoleAndDonors(
    model: PlayerModerationViewModel,
    tenantSlug: String,
): Pair<Result<MyRoleResponse>, Result<DonorsConfigResponse>> {
    // runCatching inside async keeps a failure as a Result, so one failed call does not cancel the
    // other or the scope.
    val role = async { runCatching { model.api.getMyRole(tenantSlug) } }
    val donors = async { runCatching { model.api.getDonors(tenantSlug) } }
    return Pair(role.await(), donors.await())
}
