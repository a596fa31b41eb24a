/*
 * Lays out a Material3 Scaffold with BottomNavContent in its bottom bar and NavGraphPaddingContent
 * as its body. The scaffold's inner padding is handed to the body so that the content can allow
 * for the bar.
 */
package com.valtaro.android.ui.navigation

import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

/**
 * Every input is fixed for the life of the instance, so a changed route or visibility needs a new
 * instance.
 */
internal class NavGraphScaffold(
    private val showBottomNav: Boolean,
    private val serverSlug: String,
    private val currentRoute: String,
    private val navController: NavHostController,
    private val tokenState: State<String?>,
    private val context: Context,
    private val tenantSlug: String,
) {
    @Composable
    operator fun invoke() {
        // The token goes to the body as State rather than as a value, so this scaffold never reads
        // it itself.
        Scaffold(
            bottomBar = {
                BottomNavContent(
                    showBottomNav = showBottomNav,
                    serverSlug = serverSlug,
                    currentRoute = currentRoute,
                    navController = navController,
                ).Content()
            },
        ) { padding ->
            NavGraphPaddingContent(
                navController = navController,
                token = tokenState,
                context = context,
                tenantSlug = tenantSlug,
            ).Content(padding)
        }
    }
}
