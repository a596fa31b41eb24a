package com.valtaro.android.ui.navigation

import androidx.navigation.NavHostController
import com.valtaro.android.network.AuthEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Navigates to Login on every [AuthEvent], removing every screen from the back stack.
 */
internal class AuthEventNavigator(
    private val navController: NavHostController,
) : FlowCollector<AuthEvent> {

    /**
     * The event's contents are ignored; any emission sends the user to Login.
     */
    override suspend fun emit(event: AuthEvent) {
        navController.navigate(Routes.Login.route) {
            popUpTo(navController.graph.id) { inclusive = true }
        }
    }
}
