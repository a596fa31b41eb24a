/*
 * Opens the forum compose screen in edit mode for one topic. It reads topicId and categorySlug
 * from the back stack entry's arguments and routes the back and topic-created callbacks to the nav
 * controller. forumEditContent adapts the class to the lambda shape that a NavHost destination
 * takes.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.forum.ForumComposeScreen

/**
 * Forum edit route — Composable handler for the forum edit destination.
 */
class ForumEditRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Null arguments give topicId 0; Bundle.getInt also returns 0 when the key is missing.
        val topicId = backStackEntry.arguments?.getInt("topicId") ?: 0
        // getString returns null for a missing key, which falls back to an empty slug here.
        val categorySlug = backStackEntry.arguments?.getString("categorySlug") ?: ""
        ForumComposeScreen(
            categorySlug = categorySlug,
            editTopicId = topicId,
            onNavigateBack = { navController.popBackStack() },
            onTopicCreated = { newTopicId ->
                // Pop twice before opening the new topic
                navController.popBackStack()
                navController.popBackStack()
                navController.navigate(Routes.ForumTopic.create(newTopicId))
            },
        )
    }
}

/**
 * A new ForumEditRoute is built on every call of this lambda; it holds only the nav controller.
 */
internal fun forumEditContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ForumEditRoute(navController).invoke(this, entry) }
