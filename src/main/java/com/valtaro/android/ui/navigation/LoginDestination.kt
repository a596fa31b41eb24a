/*
 * Shows the login screen and moves to the hub once login succeeds. The token arrives as Compose
 * State and is read during composition, so a change to it recomposes the screen with the new
 * value. loginContent wraps the destination as route content.
 */
package com.valtaro.android.ui.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.auth.ChromeCustomTabs
import com.valtaro.android.ui.screens.login.LoginScreen

internal class LoginDestination(
    private val context: Context,
    private val navController: NavHostController,
    private val tokenState: State<String?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val token = tokenState.value
        LoginScreen(
            onDiscordClick = { ChromeCustomTabs.launchDiscordAuth(context) },
            onSteamClick = { ChromeCustomTabs.launchSteamAuth(context) },
            onLoginSuccess = {
                navController.navigate(Routes.Hub.route) {
                    // With inclusive set, Login itself is removed as well: a stack of just Login
                    // becomes just Hub, so Back from Hub cannot return to the login screen.
                    popUpTo(Routes.Login.route) {
                        inclusive = true
                    }
                }
            },
            token = token
        )
    }
}

internal fun loginContent(
    context: Context,
    navController: NavHostController,
    token: State<String?>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { entry -> LoginDestination(context, navController, token)(this, entry) }
