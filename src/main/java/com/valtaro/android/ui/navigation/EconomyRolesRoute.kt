/*
 * Shows the tenant economy roles screen for a navigation entry. The route reads the tenant slug
 * from the entry's arguments and passes it to EconomyRolesScreen with a back callback that pops
 * the back stack. tenantRolesContent turns the route into a destination content lambda.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.roles.EconomyRolesScreen

/**
 * Экран экономических ролей тенанта.
 */
internal class EconomyRolesRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing bundle or a missing "tenantSlug" key gives an empty slug instead of an
        // exception.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""
        // Remembered per controller, so the screen keeps one back callback across recompositions.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        EconomyRolesScreen(slug, onBack)
    }
}

/**
 * A fresh EconomyRolesRoute is built on each call, using the lambda's receiver scope and the
 * entry.
 */
internal fun tenantRolesContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> EconomyRolesRoute(navController)(this, entry) }
