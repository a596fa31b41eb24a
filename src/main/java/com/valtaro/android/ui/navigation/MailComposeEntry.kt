/*
 * Turns the player mail compose back-stack entry into MailComposeScreen. Besides the serverSlug
 * argument, it looks one entry down the back stack: if that entry is the player mail list, it
 * reads that list's MailViewModel state to preselect a reply recipient. Sending and backing out
 * both pop the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.screens.mail.MailComposeScreen
import com.valtaro.android.ui.screens.mail.MailViewModel

/** Content of the player compose route (Routes.PlayerMailCompose), built on [MailComposeEntry]. */
internal fun playerMailComposeContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MailComposeEntry(navController)(this, entry) }

class MailComposeEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // A recipient picked on the mail list that opened this screen is preselected.
        val picked = navController.previousBackStackEntry?.takeIf { it.destination.route == Routes.PlayerMail.route }
            ?.let { hiltViewModel<MailViewModel>(it).ui.value.replyRecipient }
        // picked is null when there is no previous entry or it is on another route, and
        // replyToPlatformId is then null as well.
        MailComposeScreen(
            serverSlug        = serverSlug,
            replyToPlatformId = picked?.platformId,
            onSent            = { navController.popBackStack() },
            onNavigateBack    = { navController.popBackStack() },
        )
    }
}
