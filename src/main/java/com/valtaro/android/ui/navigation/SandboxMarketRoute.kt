/*
 * Shows the sandbox market screen and links it to the code detail destination. Opening a code
 * navigates to a SandboxCodeDetail route built from the server slug and the chosen public id.
 * SandboxCodeDetailRoute then reads serverSlug and publicId from its own entry's arguments.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.sandbox.SandboxMarketScreen

/**
 * Sandbox market route — Composable handler for the sandbox market destination.
 */
class SandboxMarketRoute(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val serverSlug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        // The code callback reads serverSlug from the entry's arguments again when it fires
        // instead of reusing the value above. Either way, a missing value becomes an empty string.
        SandboxMarketScreen(
            tenantSlug = tenantSlug,
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
            onNavigateToCode = { publicId ->
                val slug = backStackEntry.arguments?.getString("serverSlug") ?: ""
                navController.navigate(Routes.SandboxCodeDetail.create(slug, publicId))
            }
        )
    }
}

/**
 * Builds a fresh route object each time the content lambda runs. The route holds only the tenant
 * slug and the nav controller.
 */
internal fun sandboxMarketContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> SandboxMarketRoute(tenantSlug, navController)(this, entry) }
