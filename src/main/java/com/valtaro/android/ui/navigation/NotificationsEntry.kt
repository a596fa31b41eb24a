/*
 * Builds the notifications screen: notificationsContent wraps a new NotificationsEntry around the
 * controller, and Content hands the route's serverSlug to the screen with callbacks that either
 * pop the stack or open a forum topic.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.notifications.NotificationsScreen

/** Content of the notifications route (Routes.Notifications), built on [NotificationsEntry]. */
internal fun notificationsContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(NotificationsEntry(navController)) { Content(entry) } }

internal class NotificationsEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The serverSlug argument is passed as the screen's tenantSlug below; when it is absent,
        // an empty string is used.
        val id = entry.arguments?.getString("serverSlug").orEmpty()
        NotificationsScreen(
            tenantSlug = id,
            onBack = { navController.popBackStack() },
            onOpenForumTopic = { topicId ->
                navController.navigate(Routes.ForumTopic.create(topicId))
            },
        )
    }
}
