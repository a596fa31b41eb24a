/*
 * Builds the panel configuration screen for a back-stack entry: panelConfigContent wraps a new
 * PanelConfigEntry around the controller, and Content hands the route's serverSlug to the screen
 * with a back action that pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.panel.PanelConfigScreen

internal class PanelConfigEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The route's serverSlug is passed on, falling back to an empty string when missing.
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        PanelConfigScreen(serverSlug = id, onNavigateBack = { navController.popBackStack() })
    }
}

/**
 * Each call of the returned lambda makes a fresh PanelConfigEntry, which holds only the
 * controller.
 */
internal fun panelConfigContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PanelConfigEntry(navController)) { Content(entry) } }
