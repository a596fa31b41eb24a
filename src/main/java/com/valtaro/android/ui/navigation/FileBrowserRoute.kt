/*
 * Opens FileBrowserScreen for the server named by the entry's serverSlug argument, and wires its
 * back action to popping the back stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.files.FileBrowserScreen

internal class FileBrowserRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Without an arguments bundle or serverSlug key, the slug is an empty string rather than
        // null.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        FileBrowserScreen(
            serverSlug = slug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * Every call of the lambda creates a FileBrowserRoute and runs invoke within with, giving it both
 * the route and scope receivers.
 */
internal fun fileBrowserContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(FileBrowserRoute(navController)) { invoke(entry) } }
