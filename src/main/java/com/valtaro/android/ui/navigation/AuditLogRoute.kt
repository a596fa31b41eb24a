package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.tenantaudit.AuditLogScreen

/**
 * Экран журнала аудита тенанта.
 */
internal class AuditLogRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A missing tenantSlug argument becomes an empty slug rather than null.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        // The back lambda is rebuilt only on first composition or for a new controller, so the
        // screen keeps the same callback between recompositions.
        val onNavigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        // The third argument, the view model, takes the screen's default.
        AuditLogScreen(
            slug,
            onNavigateBack,
        )
    }

}

/** Content of the audit log route (Routes.AuditLog), built on [AuditLogRoute]. */
internal fun auditLogContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> AuditLogRoute(navController)(this, entry) }
