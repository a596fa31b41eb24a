/*
 * Shows the blueprint market screen for one destination and links it to the installs destination.
 * Choosing a target navigates to the route built by Routes.BlueprintInstalls.create, while back
 * pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.blueprints.BlueprintMarketScreen

/**
 * Blueprint market route — Composable handler for the blueprint market destination.
 */
class BlueprintMarketRoute(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val serverSlug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        // onTargetSelected ignores its first argument and passes only the second, a server slug,
        // to the installs route. That route is built from the slug the screen reports, not from
        // the serverSlug read here.
        BlueprintMarketScreen(
            tenantSlug = tenantSlug,
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
            onTargetSelected = { _, s -> navController.navigate(Routes.BlueprintInstalls.create(s)) },
        )
    }
}

/**
 * Builds a new route object each time the content lambda runs, then calls it with the receiver
 * scope and the entry.
 */
internal fun blueprintMarketContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> BlueprintMarketRoute(tenantSlug, navController).invoke(this, entry) }
