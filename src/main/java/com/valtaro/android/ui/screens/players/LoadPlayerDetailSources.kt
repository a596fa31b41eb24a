/*
 * Gathers the data for one player's detail view by starting nine loads on the caller's scope at
 * once, then packing their results into one PlayerDetailSources.
 */
package com.valtaro.android.ui.screens.players

import com.valtaro.android.data.model.PlayerProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Loads player detail sources; all requests are started first and then awaited in order. */
internal suspend fun PlayersViewModel.loadPlayerDetailSources(
    scope: CoroutineScope,
    profile: PlayerProfile,
    platformId: String,
    serverSlug: String
): PlayerDetailSources {
    // Every request is started before any await, so they run side by side rather than one after
    // another.
    val avatar = scope.async { resolvePlayerAvatar(profile, platformId, serverSlug) }
    val inventory = scope.async { loadPlayerInventory(serverSlug, platformId) }
    val catalog = scope.async { loadItemCatalog(serverSlug) }
    val skills = scope.async { loadPlayerSkills(serverSlug, platformId) }
    // loadPlayerStats wraps failures in a Result, so awaiting this one does not throw on a failed
    // request.
    val stats = scope.async { loadPlayerStats(serverSlug, platformId) }
    val homes = scope.async { loadPlayerHomes(serverSlug, platformId) }
    val purchases = scope.async { loadPlayerPurchases(serverSlug, platformId) }
    val chat = scope.async { loadPlayerChat(serverSlug, platformId) }
    val notes = scope.async { loadPlayerNotes(serverSlug, platformId) }
    // Awaiting in a fixed order still costs only about as long as the slowest request, since all
    // are already running.
    return PlayerDetailSources(
        avatar = avatar.await(),
        inventory = inventory.await(),
        itemCatalog = catalog.await(),
        skills = skills.await(),
        stats = stats.await(),
        homes = homes.await(),
        purchases = purchases.await(),
        chat = chat.await(),
        notes = notes.await()
    )
}
