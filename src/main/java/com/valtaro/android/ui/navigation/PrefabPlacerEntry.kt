/*
 * Builds the prefab placer screen: prefabPlacerContent wraps a new PrefabPlacerEntry around the
 * controller, and Content reads serverSlug plus optional x and z coordinates from the entry and
 * passes them on with a pop-back action.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.prefab.PrefabPlacerScreen

internal class PrefabPlacerEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        // x and z arrive as strings; a missing or non-integer value, such as "12.5", becomes null
        // instead of throwing, while "-40" gives -40.
        val x = entry.arguments?.getString("x")?.toIntOrNull()
        val z = entry.arguments?.getString("z")?.toIntOrNull()
        PrefabPlacerScreen(
            serverSlug = id,
            onBack = { navController.popBackStack() },
            initialX = x,
            initialZ = z,
        )
    }
}

internal fun prefabPlacerContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(PrefabPlacerEntry(navController)) { Content(entry) } }
