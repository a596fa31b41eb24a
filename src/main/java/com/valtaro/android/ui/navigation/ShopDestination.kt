/*
 * Shows one server's shop and navigates to pack detail when packs are clicked. serverShopContent
 * wraps a new ShopDestination as the destination lambda, and the slug read from the entry is the
 * only data the pack route receives.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.shop.ShopScreen

/** Shop route — navigates to a pack detail. */
internal class ShopDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val slug = backStackEntry.arguments?.getString("serverSlug") ?: ""
        ShopScreen(
            serverSlug = slug,
            onPacksClick = { navController.navigate(Routes.PackDetail.create(slug)) },
        )
    }
}

internal fun serverShopContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ShopDestination(navController)(this, entry) }
