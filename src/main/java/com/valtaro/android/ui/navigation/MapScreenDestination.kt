/*
 * Binds the server map route to MapScreen: serverMapContent creates a MapScreenDestination for
 * each entry and runs its invoke. invoke reads serverSlug and the optional focus coordinates from
 * the route arguments. It turns the screen's callbacks into popBackStack or navigate calls, and
 * each pushed route carries the same server slug forward.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.map.MapScreen

/** Map destination; focusX and focusZ are optional route arguments parsed as integers. */
internal class MapScreenDestination(private val tenantSlug: String, private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        MapScreen(
            tenantSlug = tenantSlug, serverSlug = slug,
            onBack = { navController.popBackStack() },
            onPlayerDetail = { platformId, tab ->
                navController.navigate(Routes.PlayerDetail.create(slug, platformId, tab))
            },
            onPrefabPlacer = { x, z ->
                navController.navigate(Routes.PrefabPlacer.create(slug, x, z))
            },
            onBulkActions = { x, z ->
                navController.navigate(Routes.BulkActions.create(
                    slug, emptyList(), "horde", x, z))
            },
            onNavigateToRegionBackups = {
                navController.navigate(Routes.RegionBackups.create(slug))
            },
            focusX = entry.arguments?.getString("focusX")?.toIntOrNull(),
            focusZ = entry.arguments?.getString("focusZ")?.toIntOrNull(),
        )
    }
}

internal fun serverMapContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(MapScreenDestination(tenantSlug, navController)) { invoke(entry) } }
