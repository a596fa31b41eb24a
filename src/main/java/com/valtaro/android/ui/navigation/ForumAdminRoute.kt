/*
 * Shows the forum admin screen for its destination and turns each topic the screen opens into
 * navigation to the forum topic route for that topic id.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.forum.ForumAdminScreen

/**
 * Forum admin route — Composable handler for the forum admin destination.
 */
class ForumAdminRoute(private val navController: NavHostController) {
    /**
     * Both parameters are unused because the screen reads no route arguments. They are taken only
     * so the method fits the content lambda signature.
     */
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope, @Suppress("UNUSED_PARAMETER") it: NavBackStackEntry) {
        ForumAdminScreen(
            onOpenTopic = { topicId ->
                navController.navigate(Routes.ForumTopic.create(topicId))
            },
        )
    }
}

/**
 * Wraps a new route object in the lambda shape a navigation destination's content takes.
 */
internal fun forumAdminContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ForumAdminRoute(navController).invoke(this, entry) }
