/*
 * Binds the player extras route to PlayerExtrasScreen. playerExtrasContent creates a
 * PlayerExtrasDestination for each entry, and invoke reads serverSlug, platformId and an integer
 * tab from the arguments. Back pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.players.PlayerExtrasScreen

/** Player extras destination, opened on the tab given in the route arguments. */
internal class PlayerExtrasDestination(private val tenantSlug: String, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        val platformId = entry.arguments?.getString("platformId") ?: ""
        // Bundle.getInt returns 0 for a missing key, and the elvis covers a null arguments bundle,
        // so both cases open tab 0.
        val tab = entry.arguments?.getInt("tab") ?: 0
        PlayerExtrasScreen(
            serverSlug = slug, tenantSlug = tenantSlug, platformId = platformId, initialTab = tab,
            onBack = { navController.popBackStack() },
        )
    }
}

internal fun playerExtrasContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PlayerExtrasDestination(tenantSlug, navController)) { invoke(entry) } }
