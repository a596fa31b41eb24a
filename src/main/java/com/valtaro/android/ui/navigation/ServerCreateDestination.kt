/*
 * Shows the server creation form for the tenant named in the route's tenantSlug argument, then
 * opens the new server's dashboard using the slug the screen reports. serverCreateContent adapts
 * the destination into route content, building a new destination each time it runs.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.servercreate.ServerCreateScreen

/** Content of the server create route (Routes.ServerCreate), built on [ServerCreateDestination]. */
internal fun serverCreateContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ServerCreateDestination(navController)(this, entry) }

internal class ServerCreateDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val tenantSlug = entry.arguments?.getString("tenantSlug") ?: ""
        ServerCreateScreen(
            tenantSlug = tenantSlug,
            onNavigateBack = { navController.popBackStack() },
            onCreated = { slug ->
                navController.navigate(Routes.ServerDashboard.create(slug)) {
                    // Not inclusive, so everything above Hub is popped and Hub stays: Hub,
                    // ServerCreate becomes Hub, ServerDashboard, and Back from the dashboard
                    // returns to Hub.
                    popUpTo(Routes.Hub.route)
                }
            },
        )
    }
}
