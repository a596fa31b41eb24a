package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.lua.LuaMarketplaceScreen

/**
 * Lua-маркетплейс тенанта.
 */
internal class LuaMarketplaceRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A missing tenantSlug falls back to an empty string, so the screen still composes.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        // The lambda is replaced only when navController is a different instance.
        val onNavigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        // The third argument is left to the screen's default.
        LuaMarketplaceScreen(
            slug,
            onNavigateBack,
        )
    }

}

internal fun tenantLuaContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> LuaMarketplaceRoute(navController)(this, entry) }
