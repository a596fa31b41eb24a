/*
 * Shows SchedulerScreen for the server named by the entry's serverSlug argument; the screen's
 * onBackClick pops the back stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.console.SchedulerScreen

internal class SchedulerRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing arguments bundle or serverSlug key falls back to an empty string here.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        SchedulerScreen(
            serverSlug = slug,
            onBackClick = { navController.popBackStack() },
        )
    }
}

/**
 * Each call of the lambda builds a new SchedulerRoute and enters it with with, so the extension
 * invoke can be reached.
 */
internal fun schedulerContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(SchedulerRoute(navController)) { invoke(entry) } }
