/*
 * Shows the server monitor screen. The tenant slug is fixed when monitorContent is called, while
 * the server slug is read from each back-stack entry. Both slugs go to MonitorScreen along with
 * four callbacks: one pops the back stack, and the others open settings, backups and mods for that
 * server.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.monitor.MonitorScreen

/**
 * Монитор сервера с переходами к настройкам, бэкапам и модам.
 */
internal class MonitorRoute(
    private val slug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The server slug changes with the destination's arguments. It falls back to an empty
        // string if the argument is missing.
        val server = entry.arguments?.getString("serverSlug") ?: ""
        // The tenant slug comes from the constructor, not from the entry arguments.
        val tenant = slug

        // This callback is keyed only on the controller, because popping the back stack does not
        // depend on the server.
        val onNavigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        // This callback is also keyed on the server, so a new server slug rebuilds it. For server
        // "s1", a click navigates to Routes.MonitorSettings.create("s1").
        val onSettingsClick = remember(navController, server) {
            { navController.navigate(Routes.MonitorSettings.create(server)) }
        }

        // Keyed like the settings callback. The backups route is built from the server slug alone.
        val onBackupsClick = remember(navController, server) {
            { navController.navigate(Routes.MonitorBackups.create(server)) }
        }

        // The mods route also uses only the server slug, not the tenant.
        val onModsClick = remember(navController, server) {
            { navController.navigate(Routes.Mods.create(server)) }
        }

        // The view model is left to its default.
        MonitorScreen(
            tenant,
            server,
            onNavigateBack,
            onSettingsClick,
            onBackupsClick,
            onModsClick,
        )
    }

}

/**
 * tenantSlug is captured here and passed to every MonitorRoute that this lambda builds.
 */
internal fun monitorContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MonitorRoute(tenantSlug, navController)(this, entry) }
