/*
 * Fetches blueprint install progress for a server; any thrown error becomes a failed Result
 * instead of propagating.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.BlueprintInstallProgress

internal suspend fun loadBlueprintOperations(
    model: ModsViewModel,
    tenantSlug: String,
    serverSlug: String,
): Result<List<BlueprintInstallProgress>> = runCatching {
    model.api.getBlueprintInstalls(tenantSlug, serverSlug, 8)
}
