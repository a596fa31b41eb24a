/*
 * Fetches up to 1000 server items, returning any thrown failure inside Result.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.ItemEntry

suspend fun PlayersViewModel.loadItemCatalog(serverSlug: String): Result<List<ItemEntry>> = runCatching {
    api.getItems(serverSlug, limit = 1000).items
}
