/*
 * Shows the server dashboard for one back-stack entry and maps its callbacks onto the shared
 * NavHostController. serverDashboardContent wraps a new DashboardDestination in the destination
 * lambda shape. Each call reads the slug once and reuses it for player detail navigation; back and
 * free-form route navigation do not use it.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.dashboard.DashboardScreen

/** Server Dashboard route. */
internal class DashboardDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With no serverSlug argument the slug becomes an empty string rather than failing, and
        // that empty value is still passed on.
        val slug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        DashboardScreen(
            slug = slug,
            onBack = { navController.popBackStack() },
            onPlayer = { playerId -> navController.navigate(Routes.PlayerDetail.create(slug, playerId)) },
            onRoute = { route -> navController.navigate(route) },
        )
    }
}

internal fun serverDashboardContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> DashboardDestination(navController)(this, entry) }
