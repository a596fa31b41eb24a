package com.valtaro.android.ui.navigation

import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.valtaro.android.network.AuthInterceptor
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Compose provider holding the lambda that opens the page drawer. Defaults to
 * a no-op so screens render safely even outside the drawer.
 */
val LocalDrawerOpener = staticCompositionLocalOf<() -> Unit> { {} }

@Composable
fun NavGraph(
    deepLinkToken: StateFlow<String?>,
    authInterceptor: AuthInterceptor,
) {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route ?: ""
    val ctx = LocalContext.current

    // Deep-link token from the activity: navigate to the hub once one arrives.
    val pendingTokenState = deepLinkToken.collectAsState()
    val pendingToken by pendingTokenState
    // Keyed on the token, so this runs again only when the StateFlow emits a different value. A
    // null token does nothing.
    LaunchedEffect(pendingToken) {
        if (pendingToken != null) {
            navController.navigate(Routes.Hub.route) {
                // Removing Splash as well means Back from the hub never returns to the splash
                // screen.
                popUpTo(Routes.Splash.route) { inclusive = true }
            }
        }
    }

    // Show the server bottom bar on any of the 5 top-level server tabs
    val showBottomBar = currentRoute in setOf(
        Routes.ServerDashboard.route,
        Routes.ServerPlayers.route,
        Routes.ServerShop.route,
        Routes.ServerMap.route,
        Routes.ServerSettings.route,
    )

    // Routes without these arguments give "", which counts as "no server" here and in
    // isContentRoute.
    val serverSlug = backStackEntry?.arguments?.getString("serverSlug") ?: ""
    val tenantSlugArg = backStackEntry?.arguments?.getString("tenantSlug") ?: ""

    // Server/tenant context resolved for the current server slug.
    val ctxVm: ServerContextViewModel = hiltViewModel()
    val serverCtxState = ctxVm.ctx.collectAsState()
    val serverCtx by serverCtxState
    // bind is skipped for the empty slug that non-server routes produce.
    LaunchedEffect(serverSlug) {
        if (serverSlug.isNotEmpty()) ctxVm.bind(serverSlug)
    }
    // Prefer the slug encoded in the nav route; fall back to the resolved tenant.
    val tenantSlug = tenantSlugArg.ifBlank { serverCtx.tenantSlug }

    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // Content = any route under the server branch with a known server slug.
    // The drawer is usable only here.
    val isContentRoute = currentRoute.startsWith("servers/") && serverSlug.isNotEmpty()
    val drawerUsable = isContentRoute

    // Keep the drawer closed outside content routes and on every route change.
    LaunchedEffect(drawerUsable, currentRoute) {
        // Runs whenever usability or the route changes. It closes an open drawer on every
        // navigation and forces it shut off content routes.
        if (!drawerUsable || drawerState.isOpen) drawerState.close()
    }

    // Global: session revoked (401) → back to Login, drop everything.
    LaunchedEffect(Unit) {
        // collect never returns, so this runs for as long as NavGraph stays composed. Leaving
        // composition cancels it.
        authInterceptor.authEvents
            .collect(AuthEventNavigator(navController))
    }

    // Surface the drawer-opener to every screen via a CompositionLocal.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerUsable,
        drawerContent = {
            NavGraphContent(
                drawerUsable = drawerUsable,
                serverSlug = serverSlug,
                tenantSlug = tenantSlug,
                currentRoute = currentRoute,
                navController = navController,
                closeDrawer = { scope.launch { drawerState.close() } },
                serverCtx = serverCtxState,
            ).Content()
        },
    ) {
        // drawerState.open() is a suspend call, so screens get a plain lambda that launches it in
        // this composition's scope.
        CompositionLocalProvider(LocalDrawerOpener provides { scope.launch { drawerState.open() } }) {
            NavGraphScaffold(showBottomBar, serverSlug, currentRoute, navController, pendingTokenState, ctx, tenantSlug)()
        }
    }
}
