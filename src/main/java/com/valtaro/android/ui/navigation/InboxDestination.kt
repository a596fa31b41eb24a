/*
 * Maps the inbox back-stack entry to InboxScreen. The screen's requests to compose mail, open a
 * thread or open a forum topic become navigate calls on the shared controller, and its back
 * request becomes popBackStack. Each callback is remembered, so it stays the same object while its
 * keys are unchanged.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.inbox.InboxScreen

/** Content of the inbox route (Routes.Inbox), built on [InboxDestination]. */
internal fun inboxContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(InboxDestination(navController)) { invoke(entry) } }

internal class InboxDestination(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack(); Unit } }
        // The String the screen passes is ignored, and the compose route always uses this entry's
        // serverSlug, which is why serverSlug is a remember key.
        val onComposeMail: (String) -> Unit = remember(navController, serverSlug) {
            { _ -> navController.navigate(Routes.MailCompose.create(serverSlug)) }
        }
        // Unlike compose, the slug here comes from the screen's own call, so navController is the
        // only key.
        val onMailThread: (String, Int) -> Unit = remember(navController) {
            { slug, msgId -> navController.navigate(Routes.MailThread.create(slug, msgId)) }
        }
        // The screen's forum callback takes two arguments, and the adapter passed below drops the
        // first and forwards only the id.
        val onForumTopic: (Int) -> Unit = remember(navController) {
            { id -> navController.navigate(Routes.ForumTopic.create(id)) }
        }

        InboxScreen(
            serverSlug       = serverSlug,
            onNavigateBack    = onBack,
            onOpenMailCompose = onComposeMail,
            onOpenMailThread  = onMailThread,
            onOpenForumTopic  = { _, id -> onForumTopic(id) },
        )
    }
}
