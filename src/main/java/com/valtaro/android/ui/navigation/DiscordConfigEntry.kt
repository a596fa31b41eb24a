/*
 * Builds DiscordConfigScreen for a back-stack entry, combining a tenant slug fixed when the
 * content is created with the server slug read from the entry's arguments at each composition.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.discord.DiscordConfigScreen

/** Content of the Discord route (Routes.DiscordConfig), built on [DiscordConfigEntry]. */
internal fun discordConfigContent(tenantSlug: String, navController: NavHostController): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> DiscordConfigEntry(tenantSlug, navController)(this, entry) }

/**
 * The tenant slug comes from discordConfigContent's caller, not the route, so all entries built by
 * one content lambda share it.
 */
class DiscordConfigEntry(
    private val tenantSlug: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val serverSlug = entry.arguments?.getString("serverSlug") ?: ""
        DiscordConfigScreen(
            tenantSlug = tenantSlug,
            serverSlug = serverSlug,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}
