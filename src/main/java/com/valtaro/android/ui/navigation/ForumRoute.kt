/*
 * Builds the forum landing screen from seven navigation callbacks. Each one is remembered against
 * navController, so ForumScreen gets the same lambda instances across recompositions. This route
 * reads no arguments from the entry, and every target route is built by a Routes helper from the
 * id or slug the screen passes in.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.forum.ForumScreen

class ForumRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onTopicClick = remember(navController) { { topicId: Int -> navController.navigate(Routes.ForumTopic.create(topicId)); Unit } }
        val onTopicPageClick = remember(navController) { { topicId: Int, page: Int -> navController.navigate(Routes.ForumTopic.create(topicId, page)); Unit } }
        val onComposeClick = remember(navController) { { categorySlug: String -> navController.navigate(Routes.ForumCompose.create(categorySlug)); Unit } }
        // Edit opens the same ForumCompose route as compose, with only the category slug. The two
        // callbacks differ only in which screen event fires them.
        val onEditClick = remember(navController) { { categorySlug: String -> navController.navigate(Routes.ForumCompose.create(categorySlug)); Unit } }
        val onAdminClick = remember(navController) { { navController.navigate(Routes.ForumAdmin.route); Unit } }
        // Whatever the lambda parameter is called, the Int the screen supplies goes straight to
        // ForumProfile.create.
        val onProfileClick = remember(navController) { { topicId: Int -> navController.navigate(Routes.ForumProfile.create(topicId)); Unit } }
        // The arguments are positional, so their order must match ForumScreen's parameter order.
        ForumScreen(onBack, onTopicClick, onTopicPageClick, onComposeClick, onEditClick, onAdminClick, onProfileClick)
    }
}

internal fun forumContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ForumRoute(navController).invoke(this, entry) }
