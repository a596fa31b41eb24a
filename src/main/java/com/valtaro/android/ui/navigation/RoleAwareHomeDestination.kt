/*
 * Shows the role-aware home hub and sends every choice it offers through the shared
 * NavHostController. hubContent wraps a new RoleAwareHomeDestination as the destination lambda.
 * Unlike the per-server destinations, nothing is read from the back-stack entry, so this route
 * needs no serverSlug argument; the server slug instead arrives with each callback from the
 * screen.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.playerportal.RoleAwareHomeScreen

/**
 * Role-aware Home route.
 */
internal class RoleAwareHomeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Server and player routes are built from the slug the screen supplies at click time.
        // Account and TenantCreate navigate to their plain route strings and take no argument.
        RoleAwareHomeScreen(
            onServerDashboard = { slug -> navController.navigate(Routes.ServerDashboard.create(slug)) },
            onServerShop = { slug -> navController.navigate(Routes.ServerShop.create(slug)) },
            onServerSettings = { slug -> navController.navigate(Routes.ServerSettings.create(slug)) },
            onAccount = { navController.navigate(Routes.Account.route) },
            onTenantCreate = { navController.navigate(Routes.TenantCreate.route) },
            onPlayerShop = { slug -> navController.navigate(Routes.PlayerShop.create(slug)) },
            onPlayerBazaar = { slug -> navController.navigate(Routes.PlayerBazaar.create(slug)) },
            onPlayerMail = { slug -> navController.navigate(Routes.PlayerMail.create(slug)) },
            onPlayerMap = { slug -> navController.navigate(Routes.PlayerMap.create(slug)) },
            onPlayerLeaderboard = { slug -> navController.navigate(Routes.PlayerLeaderboard.create(slug)) },
        )
    }
}

internal fun hubContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> RoleAwareHomeDestination(navController)(this, entry) }
