/*
 * Builds the staff mail thread screen from a back-stack entry. It reads the server slug and the
 * integer message id from the entry's arguments and wires the back action to popBackStack.
 * mailThreadContent creates the destination and invokes it in the nav content scope.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.mail.MailThreadScreen

/** Content of the staff mail thread route (Routes.MailThread), built on [MailThreadDestination]. */
internal fun mailThreadContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(MailThreadDestination(navController)) { invoke(entry) } }

internal class MailThreadDestination(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // Bundle.getInt returns 0 for an absent key, and a missing arguments bundle also gives 0,
        // so the screen receives 0 rather than null when no id is present.
        val messageId  = entry.arguments?.getInt("messageId") ?: 0
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack(); Unit } }

        MailThreadScreen(
            serverSlug = serverSlug,
            messageId  = messageId,
            onNavigateBack = onBack,
        )
    }
}
