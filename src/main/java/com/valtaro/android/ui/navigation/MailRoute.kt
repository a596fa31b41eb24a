package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.mail.MailScreen

/**
 * Почта игроков сервера: список, открытие треда и написание письма.
 */
internal class MailRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The key here is serverSlug, not tenantSlug. A missing value becomes an empty string.
        val slug = entry.arguments?.getString("serverSlug") ?: ""

        val onNavigateBack = remember(navController) { { navController.popBackStack(); Unit } }

        // The slug is a key as well, so a different server slug rebuilds the lambda. A stale
        // lambda would open threads on the previous server.
        // The thread id comes from the screen. For slug "a" and id 7, the route is built by
        // PlayerMailThread.create("a", 7).
        val onOpenThread = remember(navController, slug) {
            { threadId: Int -> navController.navigate(Routes.PlayerMailThread.create(slug, threadId)); Unit }
        }

        // This uses the same keying as the thread callback, so compose opens a route built
        // from the current slug only.
        val onCompose = remember(navController, slug) {
            { navController.navigate(Routes.PlayerMailCompose.create(slug)); Unit }
        }

        // The fifth argument, the view model, takes the screen's default.
        MailScreen(
            slug,
            onNavigateBack,
            onOpenThread,
            onCompose,
        )
    }

}

/** Content of the player mail route (Routes.PlayerMail), built on [MailRoute]. */
internal fun playerMailContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MailRoute(navController)(this, entry) }
