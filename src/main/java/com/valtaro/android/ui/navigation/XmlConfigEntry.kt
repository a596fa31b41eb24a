/*
 * Builds the XML configuration screen: xmlConfigContent wraps a new XmlConfigEntry around the
 * controller, and Content passes the route's serverSlug to the screen with a back action that pops
 * the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.xml.XmlConfigScreen

internal class XmlConfigEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // serverSlug from the route; when absent, an empty string is passed instead of null.
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        XmlConfigScreen(serverSlug = id, onNavigateBack = { navController.popBackStack() })
    }
}

/**
 * Returns a composable lambda with AnimatedContentScope as its receiver; with() brings Content's
 * member extension into scope.
 */
internal fun xmlConfigContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(XmlConfigEntry(navController)) { Content(entry) } }
