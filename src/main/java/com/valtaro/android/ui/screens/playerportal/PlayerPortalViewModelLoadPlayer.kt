package com.valtaro.android.ui.screens.playerportal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Starts every section fetch at once and publishes them in one state update. A failed fetch leaves
 * its field null or empty instead of aborting the load.
 */
private suspend fun CoroutineScope.loadPlayerData(vm: PlayerPortalViewModel, slug: String) {
    val profileD = async { fetchProfile(vm, slug) }
    val purchasesD = async { fetchPurchases(vm, slug) }
    val liveD = async { fetchLive(vm, slug) }
    val homesD = async { fetchHomes(vm, slug) }
    val waypointsD = async { fetchWaypoints(vm, slug) }
    val gameOnlineD = async { fetchOnlinePlayers(vm, slug) }
    // Only the profile is awaited early, because the character, inventory and skills fetches need
    // its platform id.
    val myShop = profileD.await().getOrNull()
    // Character, inventory and skills lookups need the platform id from the shop response
    val platformId = myShop?.platformId.orEmpty()
    val characterD = async { fetchCharacter(vm, slug, platformId) }
    val inventoryD = async { fetchInventory(vm, slug, platformId) }
    val skillsD = async { fetchSkills(vm, slug, platformId) }
    val gameOnline = gameOnlineD.await().getOrNull()
    // One copy lets the screen see all results together. It also clears loading, busy, err and
    // info.
    vm._ui.value = vm._ui.value.copy(
        loading = false,
        myShop = myShop,
        character = characterD.await().getOrNull(),
        inventory = inventoryD.await().getOrNull(),
        skills = skillsD.await().getOrNull(),
        shopPurchases = purchasesD.await().getOrNull()?.purchases.orEmpty(),
        live = liveD.await().getOrNull(),
        homes = homesD.await().getOrNull()?.homes.orEmpty(),
        waypoints = waypointsD.await().getOrNull()?.waypoints.orEmpty(),
        onlinePlayers = gameOnline?.players.orEmpty(),
        friendTeleport = gameOnline?.friendTeleportEnabled == true,
        err = null,
        busy = false,
        info = null,
    )
}
