/*
 * Shows the market screen for a navigation destination. It takes the server slug from the
 * back-stack entry's arguments and pops the back stack when the screen asks to go back.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.market.MarketScreen

internal class MarketRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument bundle or key gives an empty slug rather than null.
        val serverSlug = entry.arguments?.getString("serverSlug").orEmpty()
        MarketScreen(
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * Builds a fresh MarketRoute each time the returned content lambda runs.
 */
internal fun marketContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MarketRoute(navController)(this, entry) }
