package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.permissions.PermissionsScreen

/**
 * Экран управления разрешениями тенанта.
 */
internal class PermissionsRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(856045749, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:556)")
        }

        // An absent tenantSlug yields an empty slug, which reaches the screen unchanged rather
        // than failing here.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        composer.startReplaceGroup(-1519040232)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        // Rebuilding only for a new controller instance or an empty slot avoids allocating a fresh
        // popBackStack lambda on every recomposition.
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        // The cast holds because this group's slot only ever receives the lambda stored above.
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        PermissionsScreen(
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
