/*
 * Shows BazaarScreen for the serverSlug taken from the back-stack entry, and pops the back stack
 * on its back request.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.bazaar.BazaarScreen

internal class BazaarRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // If the entry has no arguments or no serverSlug key, the slug is an empty string.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        BazaarScreen(serverSlug = slug, onNavigateBack = { navController.popBackStack() })
    }
}

/**
 * The lambda creates a BazaarRoute on each call and enters it with with, so the extension invoke
 * resolves.
 */
internal fun playerBazaarContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(BazaarRoute(navController)) { invoke(entry) } }
