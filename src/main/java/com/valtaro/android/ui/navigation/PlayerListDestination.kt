/*
 * Shows the player list of one server and turns its clicks into navigation on the shared
 * NavHostController. serverPlayersContent wraps a new PlayerListDestination as the destination
 * lambda. The slug read from the entry feeds both the single-player detail route and the
 * bulk-action route, which also receives the ids the screen passes up.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.players.PlayerListScreen

/** Player List route. Opens Player Detail or Bulk Actions for the selected players. */
internal class PlayerListDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val slug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        PlayerListScreen(
            serverSlug = slug,
            onPlayerClick = { playerId -> navController.navigate(Routes.PlayerDetail.create(slug, playerId)) },
            onBulkActions = { playerIds ->
                navController.navigate(Routes.BulkActions.create(slug, playerIds))
            },
        )
    }
}

internal fun serverPlayersContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> PlayerListDestination(navController)(this, entry) }
