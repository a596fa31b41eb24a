package com.valtaro.android.ui.screens.playerportal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Starts every section fetch at once and publishes them in one state update. A failed fetch leaves
 * its field null or empty instead of aborting the load.
 */
internal suspend fun CoroutineScope.loadPlayerData(vm: PlayerPortalViewModel, slug: String) {
    val profileD = async { vm.fetchPlayerPortalProfile(slug) }
    val purchasesD = async { loadPurchases(vm, slug) }
    val liveD = async { vm.fetchPlayerPortalLive(slug) }
    val homesD = async { vm.fetchPlayerPortalHomes(slug) }
    val waypointsD = async { loadWaypoints(vm, slug) }
    val gameOnlineD = async { vm.fetchPlayerPortalOnlinePlayers(slug) }
    // Only the profile is awaited early, because the character, inventory and skills fetches need
    // its platform id.
    val myShop = profileD.await().getOrNull()
    // Character, inventory and skills lookups need the platform id from the shop response
    val platformId = myShop?.platformId.orEmpty()
    val characterD = async { vm.fetchPlayerPortalCharacter(slug, platformId) }
    val inventoryD = async { vm.fetchPlayerPortalInventory(slug, platformId) }
    val skillsD = async { loadSkills(vm, slug, platformId) }
    val gameOnline = gameOnlineD.await().getOrNull()
    // Every fetch is done before the state is read, so the copy below neither suspends nor writes
    // back a state that a server switch has since replaced.
    awaitAll(purchasesD, liveD, homesD, waypointsD, characterD, inventoryD, skillsD)
    // A switch during these requests must not show another server's data.
    if (vm._ui.value.selectedServer?.slug != slug) return
    // One copy lets the screen see all results together. It also clears loadingPlayer,
    // teleportBusy, error and message.
    vm._ui.value = vm._ui.value.copy(
        loadingPlayer = false,
        profile = myShop,
        character = characterD.await().getOrNull(),
        inventory = inventoryD.await().getOrNull(),
        skills = skillsD.await().getOrNull(),
        purchases = purchasesD.await().getOrNull()?.purchases.orEmpty(),
        live = liveD.await().getOrNull(),
        homes = homesD.await().getOrNull()?.homes.orEmpty(),
        waypoints = waypointsD.await().getOrNull()?.waypoints.orEmpty(),
        onlinePlayers = gameOnline?.players.orEmpty(),
        friendTeleportEnabled = gameOnline?.friendTeleportEnabled == true,
        error = null,
        teleportBusy = false,
        message = null,
    )
}
