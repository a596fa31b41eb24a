/*
 * Shows the tenant donor administration screen for a navigation entry. The route reads the tenant
 * slug from the entry's arguments and passes it to DonorsAdminScreen, together with a back
 * callback that pops the back stack. tenantDonorsContent wraps the route in the content lambda
 * shape that composable destinations take.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.donors.DonorsAdminScreen

/**
 * Экран управления донорами тенанта.
 */
internal class DonorsAdminRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // If the argument bundle or the "tenantSlug" key is missing, the slug falls back to an
        // empty string instead of throwing.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        // The stored lambda is reused unless navController changed.
        val onNavigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        DonorsAdminScreen(
            slug,
            onNavigateBack,
        )
    }

}

/**
 * Each time the returned lambda runs, it builds a new DonorsAdminRoute. The route keeps no state
 * except navController, so nothing carries over between builds.
 */
internal fun tenantDonorsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> DonorsAdminRoute(navController)(this, entry) }
