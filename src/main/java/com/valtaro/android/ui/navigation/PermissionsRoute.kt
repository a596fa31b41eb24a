/*
 * Shows the tenant permissions screen for a navigation entry. The route reads the tenant slug from
 * the entry's arguments and passes it to PermissionsScreen with a back callback that pops the back
 * stack. tenantPermissionsContent wraps the route as a destination content lambda.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.permissions.PermissionsScreen

/**
 * Экран управления разрешениями тенанта.
 */
internal class PermissionsRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the bundle or the "tenantSlug" key is missing, the slug becomes an empty string
        // instead of throwing.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""
        // Remembered per controller, so the screen keeps one back callback across recompositions.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        PermissionsScreen(slug, onBack)
    }
}

/**
 * Each call builds a new PermissionsRoute and invokes it with the receiver scope and the entry.
 */
internal fun tenantPermissionsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> PermissionsRoute(navController)(this, entry) }
