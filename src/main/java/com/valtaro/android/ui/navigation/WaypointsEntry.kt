/*
 * Turns the waypoints back-stack entry into WaypointsScreen; back pops the stack and opening the
 * map navigates to Routes.ServerMap for the server slug and the chosen x and z.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.waypoints.WaypointsScreen

class WaypointsEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // The map callback re-reads serverSlug from the arguments when it fires instead of using
        // the value captured above.
        WaypointsScreen(
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
            onOpenMap = { x, z ->
                val currentSlug = entry.arguments?.getString("serverSlug") ?: ""
                navController.navigate(Routes.ServerMap.create(currentSlug, x, z))
            },
        )
    }
}

internal fun waypointsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> WaypointsEntry(navController)(this, entry) }
