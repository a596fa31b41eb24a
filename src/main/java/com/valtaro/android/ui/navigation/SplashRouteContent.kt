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
            token = token.value,
            navigateSplash = { route ->
                navController.navigate(route) {
                    // Splash is removed from the back stack, so Back from the next screen cannot
                    // return to it.
                    popUpTo(Routes.Splash.route) { inclusive = true }
                }
            },
        )
    }
}
