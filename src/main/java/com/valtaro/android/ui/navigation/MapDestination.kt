/*
 * Shows a server's map in read-only mode, with the server picked by the route's serverSlug
 * argument. Only Back is wired to navigation; the tap, long-press, refresh and server callbacks
 * get empty handlers. playerMapContent adapts the destination as route content.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.map.MapScreen

internal class MapDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or missing key gives an empty slug rather than null.
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        MapScreen(
            tenantSlug = "",
            serverSlug = serverSlug,
            onBack = { navController.popBackStack() },
            onNavigateToServer = { _, _ -> },
            onTileClick = { _, _ -> },
            onTileLongClick = { _, _ -> },
            onRefresh = {},
            readOnly = true,
        )
    }
}

internal fun playerMapContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MapDestination(navController)(this, entry) }
