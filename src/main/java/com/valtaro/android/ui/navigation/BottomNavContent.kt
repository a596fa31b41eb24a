/*
 * Shows the bottom navigation bar only when it is enabled and a server slug is known. Each tab tap
 * navigates without stacking duplicate tabs, saving and restoring each tab's state.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

internal class BottomNavContent(
    private val showBottomNav: Boolean,
    private val serverSlug: String,
    private val currentRoute: String,
    private val navController: NavHostController,
) {
    @Composable
    fun Content() {
        // An empty slug hides the bar even when showBottomNav is true.
        if (showBottomNav && serverSlug.isNotEmpty()) {
            BottomNavBar(
                currentRoute = currentRoute,
                serverSlug = serverSlug,
                onNavigate = { route ->
                    navController.navigate(route) {
                        popUpTo(Routes.Hub.route) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
            )
        }
    }
}
