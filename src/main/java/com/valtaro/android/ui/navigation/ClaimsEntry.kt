/*
 * Turns the claims back-stack entry into ClaimsScreen, passing the serverSlug argument and popping
 * the back stack when the screen asks to go back.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.claims.ClaimsScreen

class ClaimsEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        ClaimsScreen(
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

/**
 * Each run of this content lambda builds a new ClaimsEntry, passing its AnimatedContentScope
 * receiver as scope.
 */
internal fun claimsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ClaimsEntry(navController)(this, entry) }
