package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.backup.BackupScreen

/**
 * Бэкапы тенанта.
 */
internal class BackupRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-974658957, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:564)")
        }

        // If tenantSlug is absent, the screen is opened with an empty slug.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        // Each remember group has its own key, and endReplaceGroup must close it before the screen
        // is composed.
        composer.startReplaceGroup(-1519019464)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        // The stored popBackStack lambda is reused unless the controller instance changed or no
        // value exists yet.
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        // 4 equals 1 shl 2, so the third argument is marked as defaulted.
        BackupScreen(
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
