package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.lua.LuaMarketplaceScreen

/**
 * Lua-маркетплейс тенанта.
 */
internal class LuaMarketplaceRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(2088177044, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:560)")
        }

        // A missing tenantSlug falls back to an empty string, so the screen still composes.
        val slug = entry.arguments?.getString("tenantSlug") ?: ""

        composer.startReplaceGroup(-1519029768)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        // The lambda is replaced only when navController is a different instance or nothing was
        // stored yet.
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        // Flag 4 is bit 2, so the third argument is left to the screen's default instead of the
        // passed null.
        LuaMarketplaceScreen(
            slug,
            function,
            null,
            composer,
            0,
            4
        )

        // Pairs with the traceEventStart at the top.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
