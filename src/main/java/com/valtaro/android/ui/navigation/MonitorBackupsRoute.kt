/*
 * Shows the monitor backups screen for a destination. It combines the tenant slug, which is fixed
 * when the content lambda is built, with the server slug read from the back-stack entry. The back
 * action pops the back stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.monitor.MonitorBackupsScreen

internal class MonitorBackupsRoute(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the argument bundle or key is absent, the slug falls back to an empty string instead
        // of null.
        val serverSlug = entry.arguments?.getString("serverSlug").orEmpty()
        MonitorBackupsScreen(
            tenantSlug = tenantSlug,
            serverSlug = serverSlug,
            onBack = { navController.popBackStack() },
        )
    }
}

/**
 * The tenant slug is captured once here and then reused on every run of the lambda.
 */
internal fun monitorBackupsContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MonitorBackupsRoute(tenantSlug, navController)(this, entry) }
