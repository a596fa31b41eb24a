/*
 * Builds the region backups screen: regionBackupsContent wraps a new RegionBackupsEntry around the
 * controller, and Content passes the route's serverSlug to the screen with a back action that pops
 * the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.regionbackups.RegionBackupsScreen

internal class RegionBackupsEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // An absent serverSlug argument gives an empty string.
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        // Going back pops this entry, returning to whatever destination lies beneath it on the
        // back stack.
        RegionBackupsScreen(serverSlug = id, onNavigateBack = { navController.popBackStack() })
    }
}

internal fun regionBackupsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(RegionBackupsEntry(navController)) { Content(entry) } }
