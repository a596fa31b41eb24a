/*
 * Renders the account screen inside the navigation graph and turns its callbacks into navigation
 * and sign-in actions. AccountDestination holds the controller and context, and accountContent
 * wraps it as the content lambda a route expects, passing the animation scope and back stack entry
 * through. Linking Steam or Discord opens an auth tab. Creating a server pushes a route built from
 * the tenant slug the screen supplies.
 */
package com.valtaro.android.ui.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.MainActivity
import com.valtaro.android.auth.ChromeCustomTabs
import com.valtaro.android.ui.screens.account.AccountScreen

internal class AccountDestination(
    private val navController: NavHostController,
    private val context: Context,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        AccountScreen(
            onBack = { navController.popBackStack() },
            onLogout = {
                (context as MainActivity).signOut()
                navController.navigate(Routes.Login.route) {
                    // Pops the whole stack, so Back from Login cannot return to the account or any
                    // signed-in screen.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            },
            onLinkSteam = { ChromeCustomTabs.launchSteamAuth(context) },
            onLinkDiscord = { ChromeCustomTabs.launchDiscordAuth(context) },
            onNavigateToCreateServer = { tenantSlug ->
                navController.navigate(Routes.ServerCreate.create(tenantSlug))
            },
        )
    }
}

/**
 * Builds a new AccountDestination each time the lambda runs, so the destination keeps no state of
 * its own between compositions.
 */
internal fun accountContent(
    navController: NavHostController,
    context: Context,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> AccountDestination(navController, context)(this, entry) }
