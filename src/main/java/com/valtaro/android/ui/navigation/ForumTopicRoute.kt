/*
 * Shows one forum topic page. The topic id and page come from the entry's arguments, and the
 * screen gets callbacks to go back, to open the edit route for a topic within a category, and to
 * open an account's profile.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.forum.ForumTopicScreen

class ForumTopicRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Bundle.getInt returns 0 for an absent key, so these fallbacks take effect only when the
        // entry has no arguments bundle.
        val topicId = entry.arguments?.getInt("topicId") ?: 0
        val page = entry.arguments?.getInt("page") ?: 1
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // The lambda's topicId parameter shadows the one read above, so the edit route uses
        // whatever id the screen passes.
        val onEditClick = remember(navController) { { topicId: Int, categorySlug: String -> navController.navigate(Routes.ForumEdit.create(topicId, categorySlug)); Unit } }
        val onProfileClick = remember(navController) { { accountId: Int -> navController.navigate(Routes.ForumProfile.create(accountId)); Unit } }
        ForumTopicScreen(topicId, page, onBack, onEditClick, null, onProfileClick)
    }
}

internal fun forumTopicContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ForumTopicRoute(navController).invoke(this, entry) }
