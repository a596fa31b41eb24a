/*
 * Reads serverSlug from the back-stack entry, shows WalletsScreen for that server, and pops the
 * back stack when it goes back.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.wallets.WalletsScreen

internal class WalletsRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // If the entry has no arguments or no serverSlug key, the slug falls back to an empty
        // string.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        WalletsScreen(
            serverSlug = slug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * Every call of the lambda creates a WalletsRoute, and with puts it in scope so its extension
 * invoke runs.
 */
internal fun walletsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(WalletsRoute(navController)) { invoke(entry) } }
