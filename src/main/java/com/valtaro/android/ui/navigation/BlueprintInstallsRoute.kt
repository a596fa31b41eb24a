/*
 * Shows the blueprint installs screen for one navigation destination, combining the tenant slug
 * held by the route object with the server slug taken from the back stack entry. The screen's back
 * action pops the nav controller's stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.blueprints.BlueprintInstallsScreen

/**
 * Blueprint installs route — Composable handler for the blueprint installs destination.
 */
class BlueprintInstallsRoute(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // A missing arguments bundle or an absent serverSlug key falls back to an empty string, so
        // the screen always gets a non-null slug.
        val serverSlug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        BlueprintInstallsScreen(
            tenantSlug = tenantSlug,
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * Wraps a new route object in the lambda shape that a navigation destination's content takes,
 * passing the receiver scope and the entry straight through.
 */
internal fun blueprintInstallsContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> BlueprintInstallsRoute(tenantSlug, navController).invoke(this, entry) }
