package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.tenantaudit.AuditLogScreen

/**
 * Экран журнала аудита тенанта.
 */
internal class AuditLogRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Trace events are emitted only while a trace is recording, and every start here is
        // matched by the end below.
        if (isTraceInProgress()) {
            traceEventStart(1349665741, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:544)")
        }

        // A missing tenantSlug argument becomes an empty slug rather than null.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        composer.startReplaceGroup(-1519071784)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        // The back lambda is rebuilt only on first composition or for a new controller, so the
        // screen keeps the same callback between recompositions.
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        // Mask 4 sets bit 2, so the third argument, passed as null, is treated as defaulted.
        AuditLogScreen(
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
