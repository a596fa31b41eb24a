/*
 * Shows ShopScreen for the entry's serverSlug and has no back handler; the packs action pushes the
 * destination that Routes.PackDetail.create builds from the same slug.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.shop.ShopScreen

internal class ShopRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing bundle or key gives an empty slug, which is also passed on to the packs
        // destination.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        ShopScreen(
            serverSlug = slug,
            onPacksClick = { navController.navigate(Routes.PackDetail.create(slug)) },
            true,
        )
    }
}

/**
 * The lambda creates a ShopRoute per call and uses with so invoke resolves against it.
 */
internal fun playerShopContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(ShopRoute(navController)) { invoke(entry) } }
