/*
 * Builds the staff mail screen for a back stack entry, reading the server slug from the entry's
 * arguments. It wires the screen's callbacks to the navigation controller: back pops the stack,
 * onTabSelected opens a thread by message id, and compose opens the compose route, all under the
 * same slug.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.mail.MailScreen

/** Content of the staff mail route (Routes.Mail), built on [MailRouteContent]. */
internal fun mailContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(MailRouteContent(navController)) { Content(entry) } }

internal class MailRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // A missing argument bundle or slug yields an empty slug, which is still passed on to the
        // screen and the routes below.
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        val popBack = { navController.popBackStack(); Unit }
        val openThread = { messageId: Int ->
            navController.navigate(Routes.MailThread.create(serverSlug, messageId))
            Unit
        }
        val compose = {
            navController.navigate(Routes.MailCompose.create(serverSlug))
            Unit
        }
        MailScreen(
            serverSlug = serverSlug,
            onNavigateBack = popBack,
            onTabSelected = openThread,
            onCompose = compose,
        )
    }
}
