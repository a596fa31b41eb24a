/*
 * Binds the server settings route to SettingsScreen. serverSettingsContent creates a
 * SettingsScreenDestination for each entry, and invoke passes the serverSlug argument and tenant
 * slug through.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.settings.SettingsScreen

/** Settings destination; onNavigate opens whatever route the screen asks for. */
internal class SettingsScreenDestination(private val tenantSlug: String, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        SettingsScreen(
            serverSlug = slug, tenantSlug = tenantSlug,
            onBack = { navController.popBackStack() },
            onNavigate = { route -> navController.navigate(route) },
        )
    }
}

internal fun serverSettingsContent(
    tenantSlug: String,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(SettingsScreenDestination(tenantSlug, navController)) { invoke(entry) } }
