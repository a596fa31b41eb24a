/*
 * Turns the leaderboard back-stack entry into LeaderboardScreen, reading the server slug from the
 * entry's arguments and reusing it to open a player's detail route; back pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.leaderboard.LeaderboardScreen

class LeaderboardEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // Unlike the analytics entry, a selected player opens Routes.PlayerDetail, and the
        // callback takes only the player id.
        LeaderboardScreen(
            serverSlug     = serverSlug,
            onBack         = { navController.popBackStack() },
            onViewPlayer   = { pid ->
                navController.navigate(Routes.PlayerDetail.create(serverSlug, pid))
            },
        )
    }
}

internal fun leaderboardContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> LeaderboardEntry(navController)(this, entry) }
