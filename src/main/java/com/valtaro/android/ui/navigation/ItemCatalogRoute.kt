/*
 * Reads serverSlug from the back-stack entry, shows ItemCatalogScreen for it, and pops the back
 * stack on the screen's back request.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.items.ItemCatalogScreen

internal class ItemCatalogRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Absent arguments or key yield an empty slug, so the screen always gets a non-null value.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        ItemCatalogScreen(serverSlug = slug, onNavigateBack = { navController.popBackStack() })
    }
}

/**
 * The lambda creates an ItemCatalogRoute on each call, and with lets the extension invoke run on
 * it.
 */
internal fun itemCatalogContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(ItemCatalogRoute(navController)) { invoke(entry) } }
