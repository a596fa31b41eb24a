/*
 * Binds a route to PacksScreen with showEsp on, and is otherwise identical to PacksDestination.
 * packsAdminContent wraps the nav controller in a PacksWithFlagDestination for each entry. invoke
 * passes serverSlug through, and back pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.packs.PacksScreen

/** Packs destination with showEsp on. */
internal class PacksWithFlagDestination(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        // This flag is the only difference from the packDetailContent wiring.
        PacksScreen(
            serverSlug = slug, showEsp = true,
            onBack = { navController.popBackStack() },
        )
    }
}

internal fun packsAdminContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PacksWithFlagDestination(navController)) { invoke(entry) } }
