package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.mail.MailComposeScreen

/** Content of the player compose route (Routes.PlayerMailCompose), built on [MailComposeEntry]. */
internal fun playerMailComposeContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> MailComposeEntry(navController)(this, entry) }

class MailComposeEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        // Both a sent message and a back press pop this entry, returning to whichever route opened
        // the compose screen.
        MailComposeScreen(
            serverSlug        = serverSlug,
            onSent            = { navController.popBackStack() },
            onNavigateBack    = { navController.popBackStack() },
        )
    }
}
