package com.valtaro.android.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.valtaro.android.ui.screens.tenantcreate.TenantCreateScreen

internal class TenantCreateDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TenantCreateScreen(
            onNavigateBack = { navController.popBackStack() },
            onTenantCreated = { slug ->
                navController.navigate(Routes.ServerCreate.create(slug)) {
                    // Everything above Hub, including this form, is popped, so Back from server
                    // creation returns to Hub.
                    popUpTo(Routes.Hub.route)
                }
            },
        )
    }
}
