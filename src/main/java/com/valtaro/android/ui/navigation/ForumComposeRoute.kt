/*
 * Turns the forum compose destination into a screen: it reads the category slug from the back
 * stack entry and gives ForumComposeScreen two callbacks, one that pops back and one that replaces
 * the compose screen with the posted topic.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.forum.ForumComposeScreen

class ForumComposeRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val categorySlug = entry.arguments?.getString("categorySlug") ?: ""
        // Keyed on navController, so the lambda keeps its identity across recompositions while the
        // controller stays the same.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Replace the compose screen with the newly created topic
        val onPosted = remember(navController) { { topicId: Int -> navController.popBackStack(); navController.navigate(Routes.ForumTopic.create(topicId)); Unit } }
        ForumComposeScreen(categorySlug, onNavigateBack = onBack, onTopicCreated = onPosted)
    }
}

/**
 * Passes the AnimatedContentScope receiver on, and builds a fresh ForumComposeRoute each time the
 * lambda runs.
 */
internal fun forumComposeContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ForumComposeRoute(navController).invoke(this, entry) }
