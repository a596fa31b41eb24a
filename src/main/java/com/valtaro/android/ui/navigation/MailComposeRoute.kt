/*
 * Opens the mail compose screen for the server slug in the entry's arguments. When the screen
 * beneath it on the back stack is the mail list, it reads that list's ViewModel to preselect the
 * recipient chosen there. Both sending and going back simply pop this screen.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.ui.screens.mail.MailComposeScreen
import com.valtaro.android.ui.screens.mail.MailViewModel

/** Content of the staff compose route (Routes.MailCompose), built on [MailComposeRoute]. */
internal fun mailComposeContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MailComposeRoute(navController)(this, entry) }

class MailComposeRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Sending passes no result back; it leaves the screen exactly as back does.
        val onSent = remember(navController) { { navController.popBackStack(); Unit } }
        // A recipient picked on the mail list that opened this screen is preselected.
        val picked = navController.previousBackStackEntry?.takeIf { it.destination.route == Routes.Mail.route }
            ?.let { hiltViewModel<MailViewModel>(it).ui.value.replyRecipient }
        // hiltViewModel with the previous entry as owner returns the ViewModel stored for that
        // entry, so the recipient comes from the mail list's current ui.value. picked is null when
        // there is no previous entry, when that entry is another route, or when no reply recipient
        // is set, and the screen then opens with no preset recipient.
        MailComposeScreen(serverSlug, replyToPlatformId = picked?.platformId, onNavigateBack = onBack, onSent = onSent)
    }
}
