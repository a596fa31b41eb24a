/*
 * Fetches the installed mods for the given tenant and server slugs, returning any thrown error
 * inside a failed Result.
 */
package com.valtaro.android.ui.screens.mods

import com.valtaro.android.data.model.InstalledModsResponse

internal suspend fun loadInventory(
    viewModel: ModsViewModel,
    tenantSlug: String,
    serverSlug: String
): Result<InstalledModsResponse> = runCatching {
    viewModel.api.getInstalledServerMods(tenantSlug, serverSlug)
}
