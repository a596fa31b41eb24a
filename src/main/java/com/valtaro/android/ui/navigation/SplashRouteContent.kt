/*
 * Builds the splash screen, passing the current token value as its tag, and makes any route the
 * splash requests replace the splash on the back stack.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.valtaro.android.ui.screens.splash.SplashScreen

internal class SplashRouteContent(
    private val navController: NavHostController,
    private val token: State<String?>,
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        SplashScreen(
            tag = token.value,
            onNavigate = { route ->
                navController.navigate(route) {
                    // Removing the splash itself means back from the next screen does not return
                    // to it.
                    popUpTo(Routes.Splash.route) { inclusive = true }
                }
            },
        )
    }
}

/**
 * Creates a fresh SplashRouteContent each time the lambda runs.
 */
internal fun splashContent(
    navController: NavHostController,
    token: State<String?>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> with(SplashRouteContent(navController, token)) { Content(entry) } }
