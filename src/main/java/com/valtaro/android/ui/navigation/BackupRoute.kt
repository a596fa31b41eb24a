package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.backup.BackupScreen

/**
 * Бэкапы тенанта.
 */
internal class BackupRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // If tenantSlug is absent, the screen is opened with an empty slug.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        // The stored popBackStack lambda is reused unless the controller instance changed.
        val onNavigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        // The view model is left to its default.
        BackupScreen(
            slug,
            onNavigateBack,
        )
    }

}

internal fun tenantBackupContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> BackupRoute(navController)(this, entry) }
