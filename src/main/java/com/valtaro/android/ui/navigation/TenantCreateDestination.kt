/*
 * Shows the outpost creation form and, once an outpost is created, goes straight on to creating a
 * server for it with the returned slug. tenantCreateContent adapts the destination into route
 * content.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.tenantcreate.TenantCreateScreen

/** Content of the outpost create route (Routes.TenantCreate), built on [TenantCreateDestination]. */
internal fun tenantCreateContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> TenantCreateDestination(navController)(this, entry) }

internal class TenantCreateDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TenantCreateScreen(
            onNavigateBack = { navController.popBackStack() },
            onTenantCreated = { slug ->
                navController.navigate(Routes.ServerCreate.create(slug)) {
                    // Keeps Hub and drops the form, so Hub, TenantCreate becomes Hub,
                    // ServerCreate; after the server is created, the stack ends as Hub,
                    // ServerDashboard.
                    popUpTo(Routes.Hub.route)
                }
            },
        )
    }
}
