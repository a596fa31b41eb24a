/*
 * Turns a back-stack entry for the bulk actions route into a BulkActionsScreen call. It reads a
 * server slug, a comma-joined id list, an optional tab and two optional integers from the entry's
 * arguments. These go to the screen with the tenant slug and a back callback. bulkActionsContent
 * builds a destination and invokes it inside the lambda shape a nav graph composable takes.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.players.BulkActionsScreen

internal class BulkActionsDestination(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // A missing or blank argument gives an empty list. Otherwise the string is split on commas
        // and blank pieces are dropped, so "a,,b" gives [a, b].
        val idsRaw     = entry.arguments?.getString("ids") ?: ""
        // "_" in the route means no ids were selected
        val gids: List<String> =
            if (idsRaw.isBlank() || idsRaw == "_") emptyList()
            else idsRaw.split(",").filter { it.isNotBlank() }
        // remember keyed on navController keeps one lambda instance across recompositions, so the
        // screen does not receive a new callback each time.
        val onBack: () -> Unit = remember(navController) {
            { navController.popBackStack(); Unit }
        }
        val tab = entry.arguments?.getString("tab")
        // A missing or non-numeric value becomes null rather than throwing, so "12a" gives null.
        val x   = entry.arguments?.getString("x")?.toIntOrNull()
        val z   = entry.arguments?.getString("z")?.toIntOrNull()
        BulkActionsScreen(
            serverSlug     = serverSlug,
            tenantSlug     = tenantSlug,
            selectedPlatformIds = gids,
            onNavigateBack = onBack,
            initialTab     = tab,
            initialX       = x,
            initialZ       = z,
        )
    }
}

internal fun bulkActionsContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(BulkActionsDestination(tenantSlug, navController)) { invoke(entry) } }
