/*
 * Turns the analytics back-stack entry into AnalyticsScreen, reading the server slug from the
 * entry's arguments and reusing it for the player drilldown route; back pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.analytics.AnalyticsScreen

class AnalyticsEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument bundle or serverSlug key gives an empty slug rather than a crash.
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // The second value passed to onViewPlayer is dropped.
        AnalyticsScreen(
            serverSlug     = serverSlug,
            onBack         = { navController.popBackStack() },
            onViewPlayer   = { pid, _ ->
                navController.navigate(Routes.PlayerDrilldown.create(serverSlug, pid))
            },
        )
    }
}

internal fun analyticsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> AnalyticsEntry(navController)(this, entry) }
