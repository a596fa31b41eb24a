/*
 * Shows the player drilldown for one player on one server, taking both identifiers as strings from
 * the back-stack entry's arguments. The only navigation this destination wires up is back, through
 * popBackStack. playerDrilldownContent wraps it as a nav graph entry lambda.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.analytics.PlayerDrilldownScreen

internal class PlayerDrilldownDestination(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // Missing arguments fall back to empty strings, which are passed on unchanged.
        val platformId = entry.arguments?.getString("platformId") ?: ""
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack(); Unit } }

        PlayerDrilldownScreen(
            serverSlug = serverSlug,
            platformId = platformId,
            onBack     = onBack,
        )
    }
}

internal fun playerDrilldownContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PlayerDrilldownDestination(navController)) { invoke(entry) } }
