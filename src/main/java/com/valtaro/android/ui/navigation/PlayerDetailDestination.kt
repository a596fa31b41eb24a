/*
 * Binds the player detail route to PlayerDetailScreen: playerDetailContent builds a
 * PlayerDetailDestination for each entry. invoke reads serverSlug and platformId, each defaulting
 * to an empty string, plus an optional tab. Picking a tab pushes the player extras route for the
 * same server and player.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.players.PlayerDetailScreen

/** Player detail destination; the tab callback opens player extras on that tab. */
internal class PlayerDetailDestination(private val tenantSlug: String, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        val platformId = entry.arguments?.getString("platformId") ?: ""
        PlayerDetailScreen(
            serverSlug = slug, tenantSlug = tenantSlug, platformId = platformId,
            onBack = { navController.popBackStack() },
            onNavigateTab = { tab ->
                navController.navigate(Routes.PlayerExtras.create(slug, platformId, tab))
            },
            initialTab = entry.arguments?.getString("tab"),
        )
    }
}

internal fun playerDetailContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PlayerDetailDestination(tenantSlug, navController)) { invoke(entry) } }
