/*
 * Builds the thread screen for a back stack entry from the server slug and message id in the
 * entry's arguments, and hands it a back action that pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.mail.MailThreadScreen

/** Content of the player mail thread route (Routes.PlayerMailThread), built on [MailThreadRouteContent]. */
internal fun playerMailThreadContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(MailThreadRouteContent(navController)) { Content(entry) } }

internal class MailThreadRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // With no argument bundle the id falls back to 0 and the slug to empty, so the screen
        // always receives non-null values.
        val messageId = entry.arguments?.getInt("messageId") ?: 0
        val popBack = { navController.popBackStack(); Unit }
        MailThreadScreen(
            serverSlug = serverSlug,
            messageId = messageId,
            onNavigateBack = popBack,
        )
    }
}
