/*
 * Opens a forum profile from its back stack entry. The account id and starting page come from the
 * entry's arguments, and the screen gets a back callback plus one that opens a given topic at a
 * chosen page.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.forum.ForumProfileScreen

class ForumProfileRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Bundle.getInt gives 0 for an absent key, so these fallbacks apply only when the entry
        // has no arguments bundle at all. A bundle without "page" yields 0, not 1.
        val accountId = entry.arguments?.getInt("accountId") ?: 0
        val page = entry.arguments?.getInt("page") ?: 1
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onTopicClick = remember(navController) { { topicId: Int, topicPage: Int -> navController.navigate(Routes.ForumTopic.create(topicId, topicPage)); Unit } }
        ForumProfileScreen(accountId, initialPage = page, onNavigateBack = onBack, onOpenTopicPage = onTopicClick)
    }
}

internal fun forumProfileContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> ForumProfileRoute(navController).invoke(this, entry) }
