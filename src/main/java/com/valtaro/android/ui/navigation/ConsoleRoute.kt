/*
 * Shows ConsoleScreen for the serverSlug read from the back-stack entry, and pops the back stack
 * when the console navigates back.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.console.ConsoleScreen

internal class ConsoleRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The elvis fallback turns a missing bundle or key into an empty slug.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        ConsoleScreen(
            serverSlug = slug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * The lambda builds a ConsoleRoute per call; with makes it the receiver so invoke can be called on
 * the animation scope.
 */
internal fun consoleContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(ConsoleRoute(navController)) { invoke(entry) } }
