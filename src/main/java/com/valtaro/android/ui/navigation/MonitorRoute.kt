package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.monitor.MonitorScreen

/**
 * Монитор сервера с переходами к настройкам, бэкапам и модам.
 */
internal class MonitorRoute(
    private val slug: String,
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Tracing is opt-in at runtime. When no trace is active, both trace calls are skipped.
        if (isTraceInProgress()) {
            traceEventStart(257472338, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:570)")
        }

        // The server slug comes from the back stack entry and falls back to an empty string. The
        // tenant slug comes from the constructor instead.
        val server = entry.arguments?.getString("serverSlug") ?: ""
        // The tenant is not a remember key because no callback captures it. It goes straight to
        // the screen.
        val tenant = slug

        composer.startReplaceGroup(-1519001832)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1518999241)
        // The server slug is also a key, so each callback navigates for the current server rather
        // than the one captured at first composition.
        val settingsChanged = composer.changedInstance(navController) or composer.changed(server)
        val settingsController = navController
        var onOpenSettings = composer.rememberedValue()
        if (settingsChanged || onOpenSettings == Composer.Empty) {
            // An empty server slug is still passed to the route builder, and nothing here stops
            // the navigation.
            onOpenSettings = { settingsController.navigate(Routes.MonitorSettings.create(server)); Unit }
            composer.updateRememberedValue(onOpenSettings)
        }
        val function1 = onOpenSettings as Function0<Unit>
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1518995722)
        val backupsChanged = composer.changedInstance(navController) or composer.changed(server)
        val backupsController = navController
        var onOpenBackups = composer.rememberedValue()
        if (backupsChanged || onOpenBackups == Composer.Empty) {
            onOpenBackups = { backupsController.navigate(Routes.MonitorBackups.create(server)); Unit }
            composer.updateRememberedValue(onOpenBackups)
        }
        val function2 = onOpenBackups as Function0<Unit>
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1518992340)
        val modsChanged = composer.changedInstance(navController) or composer.changed(server)
        val modsController = navController
        var onOpenMods = composer.rememberedValue()
        if (modsChanged || onOpenMods == Composer.Empty) {
            onOpenMods = { modsController.navigate(Routes.Mods.create(server)); Unit }
            composer.updateRememberedValue(onOpenMods)
        }
        val function3 = onOpenMods as Function0<Unit>
        composer.endReplaceGroup()

        // Mask 64 sets bit 6, which marks the seventh argument, the null, as defaulted.
        MonitorScreen(
            tenant,
            server,
            function,
            function1,
            function2,
            function3,
            null,
            composer,
            0,
            64
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
