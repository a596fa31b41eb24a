/*
 * Shows the leaderboard for one server, chosen by the route's serverSlug argument, with Back
 * popping the stack; playerLeaderboardContent adapts the destination into route content.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.leaderboard.LeaderboardScreen

internal class LeaderboardDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or missing key gives an empty slug rather than null.
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        LeaderboardScreen(
            serverSlug = serverSlug,
            onBack = { navController.popBackStack() },
        )
    }
}

internal fun playerLeaderboardContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> LeaderboardDestination(navController)(this, entry) }
