/*
 * Turns a back-stack entry into ChatLogScreen for the server in its serverSlug argument; the
 * screen's onBackClick pops the back stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.console.ChatLogScreen

internal class ChatLogRoute(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Null arguments or an absent key fall back to an empty slug rather than null.
        val slug = entry.arguments?.getString("serverSlug") ?: ""
        ChatLogScreen(
            serverSlug = slug,
            onBackClick = { navController.popBackStack() },
        )
    }
}

/**
 * Each call of the lambda makes a fresh ChatLogRoute and calls invoke inside with, which supplies
 * the route receiver.
 */
internal fun chatLogContent(navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(ChatLogRoute(navController)) { invoke(entry) } }
