/*
 * Turns the command-policy back-stack entry into CommandPolicyScreen; the only input is the
 * serverSlug argument and the only action is popping the back stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.commands.CommandPolicyScreen

class CommandPolicyEntry(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Absent arguments or a missing key fall back to an empty slug, which the screen then
        // receives as is.
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        CommandPolicyScreen(
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

internal fun commandPolicyContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> CommandPolicyEntry(navController)(this, entry) }
