/*
 * Draws the navigation drawer sheet when the drawer is usable, filled from the current server
 * context: display name, online flag and monitor status. Drawer entries navigate directly, while
 * exiting to the hub pops everything above the hub and reuses that entry.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.foundation.layout.width
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtaro.android.ui.theme.RefugeMidnight

internal class NavGraphContent(
    private val drawerUsable: Boolean,
    private val serverSlug: String,
    private val tenantSlug: String,
    private val currentRoute: String,
    private val navController: NavHostController,
    private val closeDrawer: () -> Unit,
    private val serverCtx: State<ServerContext>,
) {
    @Composable
    fun Content() {
        if (!drawerUsable) {
            // Drawer is disabled; no sheet is shown.
            return
        }
        ModalDrawerSheet(
            modifier = Modifier.width(300.dp),
            drawerContainerColor = RefugeMidnight,
        ) {
            // Reading serverCtx.value inside the sheet makes this block recompose when the server
            // context changes.
            val ctx = serverCtx.value
            // A blank server name falls back to the slug, e.g. a name of spaces with slug "alpha"
            // shows "alpha".
            val displayName = ctx.serverName.ifBlank { serverSlug }
            RefugeNavDrawer(
                serverSlug = serverSlug,
                serverName = displayName,
                online = ctx.online,
                monitorConnected = ctx.monitorAttached,
                monitorLive = ctx.monitorOnline,
                tenantSlug = tenantSlug,
                currentRoute = currentRoute,
                onNavigate = { route -> navController.navigate(route) },
                onCloseDrawer = closeDrawer,
                onExitToHub = {
                    navController.navigate(Routes.Hub.route) {
                        // inclusive = false keeps the hub entry itself, so with launchSingleTop
                        // the existing hub becomes the top screen.
                        popUpTo(Routes.Hub.route) { inclusive = false }
                        launchSingleTop = true
                    }
                },
            )
        }
    }
}
