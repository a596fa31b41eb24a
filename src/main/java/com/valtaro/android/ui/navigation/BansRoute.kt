/*
 * Reads the serverSlug argument from a back-stack entry and shows BansScreen for that server,
 * popping the back stack when the screen asks to go back.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.bans.BansScreen

internal class BansRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing arguments bundle or key gives an empty slug, never null.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        BansScreen(
            serverSlug = slug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * Each call of the lambda builds a new BansRoute, and with puts it in scope so its extension
 * invoke can run.
 */
internal fun bansContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(BansRoute(navController)) { invoke(entry) } }
