/*
 * Binds a route to PacksScreen with showEsp off. packDetailContent wraps the nav controller in a
 * PacksDestination for each entry, and invoke passes serverSlug through, or an empty string if it
 * is absent.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.packs.PacksScreen

/** Packs destination with showEsp off. */
internal class PacksDestination(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        // showEsp is fixed here; PacksWithFlagDestination is the same wiring with it set to true.
        PacksScreen(
            serverSlug = slug, showEsp = false,
            onBack = { navController.popBackStack() },
        )
    }
}

internal fun packDetailContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PacksDestination(navController)) { invoke(entry) } }
