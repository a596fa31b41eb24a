/*
 * Builds the members screen for a back-stack entry: tenantMembersContent wraps a new MembersEntry
 * around the controller, and Content reads the tenantSlug argument and passes it on with a back
 * action that pops the stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.members.MembersScreen

internal class MembersEntry(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // This route is keyed by tenantSlug, not serverSlug; when it is absent, the screen gets an
        // empty string.
        val slug = entry.arguments?.getString("tenantSlug").orEmpty()
        MembersScreen(
            tenantSlug = slug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

internal fun tenantMembersContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(MembersEntry(navController)) { Content(entry) } }
