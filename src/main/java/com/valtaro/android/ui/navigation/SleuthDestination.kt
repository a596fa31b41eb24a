/*
 * Hosts SleuthScreen for a server and sends its player selection to the player detail route on the
 * same server, with back mapped to popBackStack. sleuthContent is the entry lambda used in the nav
 * graph.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.sleuth.SleuthScreen

internal class SleuthDestination(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack(); Unit } }
        // serverSlug is a remember key because the lambda captures it, and without that key a kept
        // lambda could navigate with an outdated slug.
        val onPlayerClick: (String) -> Unit = remember(navController, serverSlug) {
            { pid -> navController.navigate(Routes.PlayerDetail.create(serverSlug, pid)) }
        }

        SleuthScreen(
            serverSlug          = serverSlug,
            onBack              = onBack,
            onOpenPlayerProfile = onPlayerClick,
        )
    }
}

internal fun sleuthContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(SleuthDestination(navController)) { invoke(entry) } }
