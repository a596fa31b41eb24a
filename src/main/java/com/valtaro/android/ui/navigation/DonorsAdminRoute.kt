package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.donors.DonorsAdminScreen

/**
 * Экран управления донорами тенанта.
 */
internal class DonorsAdminRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-1713170260, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:548)")
        }

        // Without a tenantSlug argument the screen gets an empty string, never null.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        // The start and end calls must stay balanced, or the composer's slot table is left
        // misaligned for everything composed after them.
        composer.startReplaceGroup(-1519061320)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        // Composer.Empty means nothing is stored yet. Otherwise the stored lambda is reused unless
        // navController changed.
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        DonorsAdminScreen(
            slug,
            function,
            null,
            composer,
            0,
            4
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
