/*
 * Builds the market screen for a back-stack entry: bazaarDetailContent wraps a new MarketEntry
 * around the controller, and Content reads serverSlug from the entry and passes it on with a back
 * action that pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.market.MarketScreen

internal class MarketEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // A missing bundle or a missing key both give an empty slug, never null.
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        MarketScreen(
            serverSlug = id,
            onNavigateBack = { navController.popBackStack() },
            isAdminOrSenior = true,
        )
    }
}

internal fun bazaarDetailContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(MarketEntry(navController)) { Content(entry) } }
