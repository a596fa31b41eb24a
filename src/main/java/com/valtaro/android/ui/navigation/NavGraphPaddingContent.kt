/*
 * Builds the app's navigation graph as the body of a scaffold. A small holder carries the nav
 * controller, an observable token state, an Android context and a tenant slug, and the Content
 * extension reads them to build a NavHost that starts at the splash route. Each destination pairs
 * a route pattern from Routes with typed argument declarations and a content lambda returned by a
 * matching builder function. Navigation arguments are parsed and defaulted by the navigation
 * library before a builder's lambda reads them from its back-stack entry. The scaffold padding is
 * applied once on the host, so every destination is laid out inside it.
 */
package com.valtaro.android.ui.navigation

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/** Values the scaffold body reads from the enclosing NavGraph. */
internal class NavGraphPaddingContent(
    val navController: NavHostController,
    val token: State<String?>,
    val context: Context,
    val tenantSlug: String,
)

/** The Scaffold body: a NavHost laid out inside the scaffold padding, starting at the splash screen. */
@Composable
internal fun NavGraphPaddingContent.Content(padding: PaddingValues) {
    /**
     * The builder lambda below registers every destination the controller can reach. Navigating to
     * a route that matches none of these patterns throws IllegalArgumentException from the
     * NavController, so a new screen needs an entry here as well as in Routes.
     */
    NavHost(
        navController = navController,
        startDestination = Routes.Splash.route,
        modifier = Modifier.padding(padding),
    ) {
        // The token is passed as a State object rather than its current value. A screen that reads
        // it during composition recomposes when the token changes, which a plain String captured
        // here would not do.
        composable(Routes.Splash.route, content = splashContent(navController, token))
        // Login is the only destination given the context, the controller and the token together.
        composable(Routes.Login.route, content = loginContent(context, navController, token))
        // Hub declares no arguments, so its route pattern is matched literally.
        composable(Routes.Hub.route, content = hubContent(navController))
        // serverSlug has no default and is not nullable, so it is required: the route must supply
        // it for the destination to match.
        composable(
            Routes.PlayerShop.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = playerShopContent(navController),
        )
        composable(
            Routes.PlayerBazaar.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = playerBazaarContent(navController),
        )
        composable(
            Routes.PlayerMail.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = playerMailContent(navController),
        )
        // messageId is declared IntType, so the library parses that route segment into an Int. For
        // example, a value of 42 in the route reaches the builder as the number 42, and a
        // non-numeric value does not match this destination.
        composable(
            Routes.PlayerMailThread.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("messageId") { type = NavType.IntType },
            ),
            content = playerMailThreadContent(navController),
        )
        composable(
            Routes.PlayerMailCompose.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = playerMailComposeContent(navController),
        )
        composable(
            Routes.PlayerMap.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = playerMapContent(navController),
        )
        composable(
            Routes.PlayerLeaderboard.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = playerLeaderboardContent(navController),
        )
        // Account receives the context as well as the controller, unlike the server-scoped screens
        // around it.
        composable(Routes.Account.route, content = accountContent(navController, context))
        // Creating a tenant needs no route arguments.
        composable(Routes.TenantCreate.route, content = tenantCreateContent(navController))
        // This tenantSlug comes from the route itself. It can differ from the holder's tenantSlug
        // field, which is passed only to the builders that take it as a parameter.
        composable(
            Routes.ServerCreate.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = serverCreateContent(navController),
        )
        composable(
            Routes.ServerDashboard.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = serverDashboardContent(navController),
        )
        composable(
            Routes.ServerPlayers.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = serverPlayersContent(navController),
        )
        composable(
            Routes.ServerShop.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = serverShopContent(navController),
        )
        // focusX and focusZ are optional strings that default to "". Opening the map without them
        // yields empty strings rather than a failed match. This builder also receives the holder's
        // tenantSlug in addition to the route's serverSlug.
        composable(
            Routes.ServerMap.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("focusX") { type = NavType.StringType; defaultValue = "" },
                navArgument("focusZ") { type = NavType.StringType; defaultValue = "" },
            ),
            content = serverMapContent(tenantSlug, navController),
        )
        // Settings takes the holder's tenantSlug as well as serverSlug from the route, so it sees
        // both scopes.
        composable(
            Routes.ServerSettings.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = serverSettingsContent(tenantSlug, navController),
        )
        // tab is a string here and defaults to "" when omitted. PlayerExtras below declares its
        // tab as an Int instead, so the two routes are not interchangeable.
        composable(
            Routes.PlayerDetail.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("platformId") { type = NavType.StringType },
                navArgument("tab") { type = NavType.StringType; defaultValue = "" },
            ),
            content = playerDetailContent(tenantSlug, navController),
        )
        // tab is IntType with default 0, so omitting it yields 0. A non-numeric tab value does not
        // parse and so does not match this destination.
        composable(
            Routes.PlayerExtras.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("platformId") { type = NavType.StringType },
                navArgument("tab") { type = NavType.IntType; defaultValue = 0 },
            ),
            content = playerExtrasContent(tenantSlug, navController),
        )
        // Pack detail is keyed only by serverSlug. Any identifier for the pack itself is not a
        // route argument.
        composable(
            Routes.PackDetail.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = packDetailContent(navController),
        )
        composable(
            Routes.PacksAdmin.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = packsAdminContent(navController),
        )
        composable(
            Routes.BazaarDetail.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = bazaarDetailContent(navController),
        )
        composable(
            Routes.ItemCatalog.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = itemCatalogContent(navController),
        )
        // The console, like most server tools from here on, receives only the controller plus the
        // required serverSlug.
        composable(
            Routes.Console.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = consoleContent(navController),
        )
        composable(
            Routes.ChatLog.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = chatLogContent(navController),
        )
        composable(
            Routes.Bans.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = bansContent(navController),
        )
        composable(
            Routes.Scheduler.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = schedulerContent(navController),
        )
        composable(
            Routes.FileBrowser.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = fileBrowserContent(navController),
        )
        composable(
            Routes.Wallets.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = walletsContent(navController),
        )
        composable(
            Routes.Notifications.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = notificationsContent(navController),
        )
        composable(
            Routes.XmlConfig.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = xmlConfigContent(navController),
        )
        composable(
            Routes.PanelConfig.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = panelConfigContent(navController),
        )
        composable(
            Routes.RegionBackups.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = regionBackupsContent(navController),
        )
        // x and z default to "", so the placer can open with or without a preset position. They
        // stay strings, and any conversion is left to the builder.
        composable(
            Routes.PrefabPlacer.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("x") { type = NavType.StringType; defaultValue = "" },
                navArgument("z") { type = NavType.StringType; defaultValue = "" },
            ),
            content = prefabPlacerContent(navController),
        )
        // Mods is one of the server-scoped screens that also get the holder's tenantSlug.
        composable(
            Routes.Mods.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = modsContent(tenantSlug, navController),
        )
        // The tenant management routes from here through TenantBackup take a required tenantSlug
        // from the route, not serverSlug.
        composable(
            Routes.TenantMembers.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = tenantMembersContent(navController),
        )
        composable(
            Routes.AuditLog.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = auditLogContent(navController),
        )
        composable(
            Routes.TenantDonors.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = tenantDonorsContent(navController),
        )
        composable(
            Routes.TenantRoles.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = tenantRolesContent(navController),
        )
        composable(
            Routes.TenantPermissions.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = tenantPermissionsContent(navController),
        )
        composable(
            Routes.TenantLua.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = tenantLuaContent(navController),
        )
        composable(
            Routes.TenantBackup.route,
            arguments = listOf(navArgument("tenantSlug") { type = NavType.StringType }),
            content = tenantBackupContent(navController),
        )
        // The three Monitor destinations each take serverSlug from the route and the holder's
        // tenantSlug.
        composable(
            Routes.Monitor.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = monitorContent(tenantSlug, navController),
        )
        composable(
            Routes.MonitorSettings.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = monitorSettingsContent(tenantSlug, navController),
        )
        composable(
            Routes.MonitorBackups.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = monitorBackupsContent(tenantSlug, navController),
        )
        composable(
            Routes.Market.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = marketContent(navController),
        )
        // Mail, MailThread and MailCompose repeat the argument shapes of the PlayerMail routes
        // under separate route patterns and builders.
        composable(
            Routes.Mail.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = mailContent(navController),
        )
        // As with PlayerMailThread, messageId must parse as an Int for this destination to match.
        composable(
            Routes.MailThread.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("messageId") { type = NavType.IntType },
            ),
            content = mailThreadContent(navController),
        )
        composable(
            Routes.MailCompose.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = mailComposeContent(navController),
        )
        composable(
            Routes.Claims.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = claimsContent(navController),
        )
        composable(
            Routes.Waypoints.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = waypointsContent(navController),
        )
        composable(
            Routes.CommandPolicy.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = commandPolicyContent(navController),
        )
        // The Discord configuration builder is given the holder's tenantSlug alongside the route's
        // serverSlug.
        composable(
            Routes.DiscordConfig.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = discordConfigContent(tenantSlug, navController),
        )
        composable(
            Routes.Leaderboard.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = leaderboardContent(navController),
        )
        composable(
            Routes.Analytics.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = analyticsContent(navController),
        )
        // Drill-down requires both serverSlug and platformId, and neither has a default.
        composable(
            Routes.PlayerDrilldown.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("platformId") { type = NavType.StringType },
            ),
            content = playerDrilldownContent(navController),
        )
        composable(
            Routes.Sleuth.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = sleuthContent(navController),
        )
        composable(
            Routes.Inbox.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = inboxContent(navController),
        )
        // ids is required, while tab, x and z fall back to "". For example, a route that supplies
        // only serverSlug and ids reaches the builder with empty tab, x and z.
        composable(
            Routes.BulkActions.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("ids") { type = NavType.StringType },
                navArgument("tab") { type = NavType.StringType; defaultValue = "" },
                navArgument("x") { type = NavType.StringType; defaultValue = "" },
                navArgument("z") { type = NavType.StringType; defaultValue = "" },
            ),
            content = bulkActionsContent(tenantSlug, navController),
        )
        // Forum has no serverSlug, so the forum routes are reachable without a server being
        // selected.
        composable(Routes.Forum.route, content = forumContent(navController))
        // page defaults to 1, so a topic opened without a page gets page 1. topicId is required
        // and must parse as an Int.
        composable(
            Routes.ForumTopic.route,
            arguments = listOf(
                navArgument("topicId") { type = NavType.IntType },
                navArgument("page") { type = NavType.IntType; defaultValue = 1 },
            ),
            content = forumTopicContent(navController),
        )
        // A profile route mirrors the topic route: a required Int accountId and a page that
        // defaults to 1.
        composable(
            Routes.ForumProfile.route,
            arguments = listOf(
                navArgument("accountId") { type = NavType.IntType },
                navArgument("page") { type = NavType.IntType; defaultValue = 1 },
            ),
            content = forumProfileContent(navController),
        )
        // Composing a topic requires the category slug as a string.
        composable(
            Routes.ForumCompose.route,
            arguments = listOf(navArgument("categorySlug") { type = NavType.StringType }),
            content = forumComposeContent(navController),
        )
        // Editing needs both the Int topicId and the categorySlug, and neither has a default.
        composable(
            Routes.ForumEdit.route,
            arguments = listOf(
                navArgument("topicId") { type = NavType.IntType },
                navArgument("categorySlug") { type = NavType.StringType },
            ),
            content = forumEditContent(navController),
        )
        // Forum admin declares no arguments, like the forum root.
        composable(
            Routes.ForumAdmin.route,
            content = forumAdminContent(navController),
        )
        // The sandbox and blueprint destinations all receive the holder's tenantSlug in addition
        // to serverSlug.
        composable(
            Routes.SandboxMarket.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = sandboxMarketContent(tenantSlug, navController),
        )
        // publicId is a required string identifying the entry within the server given by
        // serverSlug.
        composable(
            Routes.SandboxCodeDetail.route,
            arguments = listOf(
                navArgument("serverSlug") { type = NavType.StringType },
                navArgument("publicId") { type = NavType.StringType },
            ),
            content = sandboxCodeDetailContent(tenantSlug, navController),
        )
        composable(
            Routes.BlueprintMarket.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = blueprintMarketContent(tenantSlug, navController),
        )
        // Installs takes the same arguments as the blueprint market above and is the last
        // destination registered in the graph.
        composable(
            Routes.BlueprintInstalls.route,
            arguments = listOf(navArgument("serverSlug") { type = NavType.StringType }),
            content = blueprintInstallsContent(tenantSlug, navController),
        )
    }
}
