/*
 * Builds the mods screen: modsContent captures a tenant slug and the controller in a new
 * ModsEntry, and Content pairs that fixed tenant slug with the serverSlug read from each entry.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.mods.ModsScreen

internal class ModsEntry(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The tenant slug comes from the constructor rather than the route, so only serverSlug
        // varies per entry, and it falls back to an empty string.
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        ModsScreen(tenantSlug = tenantSlug, serverSlug = id, onBack = { navController.popBackStack() })
    }
}

internal fun modsContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(ModsEntry(tenantSlug, navController)) { Content(entry) } }
