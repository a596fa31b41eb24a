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
    // All nine requests start before the first await, so they run concurrently and the total wait
    // is roughly the slowest one.
    val avatar = scope.async { loadAvatar(profile, platformId, serverSlug) }
    val inventory = scope.async { loadInventory(serverSlug, platformId) }
    val catalog = scope.async { loadCatalog(serverSlug) }
    val skills = scope.async { loadSkills(serverSlug, platformId) }
    val stats = scope.async { loadPlayerStats(serverSlug, platformId) }
    val homes = scope.async { loadHomes(serverSlug, platformId) }
    val purchases = scope.async { loadPurchases(serverSlug, platformId) }
    val chat = scope.async { loadChat(serverSlug, platformId) }
    val notes = scope.async { loadNotes(serverSlug, platformId) }
    // Awaiting in declaration order only fixes the order results are collected in; it does not
    // make the requests run one after another.
    return PlayerDetailSources(
        avatar = avatar.await(),
        inventory = inventory.await(),
        catalog = catalog.await(),
        skills = skills.await(),
        stats = stats.await(),
        homes = homes.await(),
        purchases = purchases.await(),
        chat = chat.await(),
        notes = notes.await()
    )
}
