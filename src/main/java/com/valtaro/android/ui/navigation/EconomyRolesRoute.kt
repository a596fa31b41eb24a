package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.roles.EconomyRolesScreen

/**
 * Экран экономических ролей тенанта.
 */
internal class EconomyRolesRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Tracing runs only when a trace is active, and the id and label tag this body in the
        // trace.
        if (isTraceInProgress()) {
            traceEventStart(-481038965, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:552)")
        }

        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        composer.startReplaceGroup(-1519050856)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        // Reusing the stored lambda keeps its identity stable, so the screen is not handed a new
        // callback on each recomposition.
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        // In mask 4 only bit 2 is set, which marks the null third argument as defaulted.
        EconomyRolesScreen(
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
