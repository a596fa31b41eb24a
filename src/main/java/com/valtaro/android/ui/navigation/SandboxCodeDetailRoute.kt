/*
 * Shows the sandbox code detail screen for one destination, reading both the server slug and the
 * public id from the back stack entry's arguments. The tenant slug comes from the route object,
 * and the back action pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailScreen

/**
 * Sandbox code detail route — Composable handler for the sandbox code detail destination.
 */
class SandboxCodeDetailRoute(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val serverSlug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        // Like serverSlug, a missing publicId becomes an empty string, so the screen receives a
        // non-null value even when the argument is absent.
        val publicId = backStackEntry.arguments?.getString("publicId") ?: ""
        SandboxCodeDetailScreen(
            tenantSlug = tenantSlug,
            serverSlug = serverSlug,
            publicId = publicId,
            onNavigateBack = { navController.popBackStack() }
        )
    }
}

/**
 * Calling the route object directly goes through its invoke operator, the same as invoke(this,
 * entry).
 */
internal fun sandboxCodeDetailContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> SandboxCodeDetailRoute(tenantSlug, navController)(this, entry) }
