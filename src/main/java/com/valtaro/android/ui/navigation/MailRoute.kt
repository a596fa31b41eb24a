package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.mail.MailScreen

/**
 * Почта игроков сервера: список, открытие треда и написание письма.
 */
internal class MailRoute(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-2082418270, changed, -1, "com.valtaro.android.ui.navigation.NavGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavGraph.kt:267)")
        }

        // The key here is serverSlug, not tenantSlug. A missing value becomes an empty string.
        val slug = entry.arguments?.getString("serverSlug") ?: ""

        composer.startReplaceGroup(-1519629992)
        val backChanged = composer.changedInstance(navController)
        val controller = navController
        var onBack = composer.rememberedValue()
        if (backChanged || onBack == Composer.Empty) {
            onBack = { controller.popBackStack(); Unit }
            composer.updateRememberedValue(onBack)
        }
        val function = onBack as Function0<Unit>
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1519627486)
        // The slug is a key as well, so a different server slug rebuilds the lambda. A stale
        // lambda would open threads on the previous server.
        val threadChanged = composer.changedInstance(navController) or composer.changed(slug)
        val threadController = navController
        var onOpenThread = composer.rememberedValue()
        if (threadChanged || onOpenThread == Composer.Empty) {
            // The thread id comes from the screen. For slug "a" and id 7, the route is built by
            // PlayerMailThread.create("a", 7).
            onOpenThread = { threadId: Int ->
                threadController.navigate(Routes.PlayerMailThread.create(slug, threadId)); Unit
            }
            composer.updateRememberedValue(onOpenThread)
        }
        val function1 = onOpenThread as Function1<Int, Unit>
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1519623783)
        val composeChanged = composer.changedInstance(navController) or composer.changed(slug)
        val composeController = navController
        var onCompose = composer.rememberedValue()
        if (composeChanged || onCompose == Composer.Empty) {
            // This uses the same keying as the thread callback, so compose opens a route built
            // from the current slug only.
            onCompose = { composeController.navigate(Routes.PlayerMailCompose.create(slug)); Unit }
            composer.updateRememberedValue(onCompose)
        }
        val function2 = onCompose as Function0<Unit>
        composer.endReplaceGroup()

        // Mask 16 sets bit 4, so the fifth argument, the null, takes the screen's default.
        MailScreen(
            slug,
            function,
            function1,
            function2,
            null,
            composer,
            0,
            16
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}
