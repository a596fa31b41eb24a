/*
 * Builds the side drawer for one server: a header with the server name and online status, grouped
 * navigation rows, an optional tenant group, and an exit row. Every navigation row is highlighted
 * by an exact string match of currentRoute against one Routes entry's route value (Bazaar matches
 * two). Tapping a row builds its target from serverSlug or tenantSlug through that entry's create
 * and hands it to onNavigate. It then calls onCloseDrawer. SectionHeader labels each group and
 * NavRow draws each entry, so the drawer holds no state of its own beyond scroll position and
 * color animations.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Architecture
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MonitorHeart
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeEmber
import com.valtaro.android.ui.theme.RefugeFog
import com.valtaro.android.ui.theme.RefugeMidnight

/**
 * Stateless drawer body: every value shown comes from the parameters, so the caller must recompose
 * it with a fresh currentRoute after navigating for the highlight to move. Each row's click calls
 * onNavigate before onCloseDrawer. Selection compares currentRoute to Routes.X.route, not to the
 * string create returns, so currentRoute has to be passed in the same form as those route values
 * or no row will look selected.
 */
@Composable
fun RefugeNavDrawer(
    serverSlug: String,
    serverName: String,
    online: Boolean,
    monitorConnected: Boolean,
    monitorLive: Boolean,
    tenantSlug: String,
    currentRoute: String,
    onNavigate: (String) -> Unit,
    onCloseDrawer: () -> Unit,
    onExitToHub: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, so it wraps the fixed 300dp width and background.
    // verticalScroll comes before padding, so the 24dp top and bottom gaps scroll with the content
    // instead of staying pinned. The list of rows is longer than most screens, which is why the
    // column scrolls at all.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(300.dp)
            .background(RefugeMidnight)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 0.dp, vertical = 24.dp),
    ) {
        // ─── Header ───────────────────────────────────────────────────
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            // Fixed small caption above the server name, drawn at 85% amber with wide letter
            // spacing.
            Text(
                "OUTPOST",
                color = RefugeAmber.copy(alpha = 0.85f),
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp,
            )
            Spacer(Modifier.height(4.dp))
            // Server name, falling back to the slug, then to a dash; ellipsized on overflow
            val displayName = serverName.ifBlank { serverSlug.ifBlank { "—" } }
            // With softWrap off, the name is laid out on one line and cut with an ellipsis at the
            // drawer edge, so maxLines = 2 only matters if the name itself contains a line break.
            // For example, a blank serverName with slug "alpha" shows "alpha", and both blank
            // shows the dash.
            Text(
                text = displayName,
                color = RefugeBone,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 1.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 2,
            )
            Spacer(Modifier.height(8.dp))
            // Status dot + label
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Status dot, 7dp round: solid green when online, red at 70% alpha when offline.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(
                            if (online) OnlineGreen else ErrorRed.copy(alpha = 0.7f),
                            CircleShape,
                        ),
                )
                Spacer(Modifier.width(8.dp))
                // When offline, the label is drawn in ash rather than red, so only the dot carries
                // the warning color.
                Text(
                    text = if (online) "ONLINE" else "OFFLINE",
                    color = if (online) OnlineGreen else RefugeAsh,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 1.5.sp,
                )
            }
        }

        Spacer(Modifier.height(20.dp))
        // Amber divider at 30% alpha separates the header from the navigation groups. The exit row
        // further down uses a fog-colored divider instead.
        HorizontalDivider(thickness = 1.dp, color = RefugeAmber.copy(alpha = 0.3f))
        Spacer(Modifier.height(16.dp))

        // ─── TABS ─────────────────────────────────────────────────────
        SectionHeader("TABS")
        // Each server-scoped row below follows this pattern: the selected flag compares against
        // the entry's route value, while the click target is built from serverSlug.
        NavRow("Dashboard",  Icons.Filled.Dashboard,     currentRoute == Routes.ServerDashboard.route) {
            onNavigate(Routes.ServerDashboard.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Players",    Icons.Filled.Group,         currentRoute == Routes.ServerPlayers.route) {
            onNavigate(Routes.ServerPlayers.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Shop",       Icons.Filled.ShoppingBag,   currentRoute == Routes.ServerShop.route) {
            onNavigate(Routes.ServerShop.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Map",        Icons.Filled.Map,           currentRoute == Routes.ServerMap.route) {
            onNavigate(Routes.ServerMap.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Settings",   Icons.Filled.Settings,      currentRoute == Routes.ServerSettings.route) {
            onNavigate(Routes.ServerSettings.create(serverSlug)); onCloseDrawer()
        }

        // ─── ADMIN TOOLS ─────────────────────────────────────────────
        Spacer(Modifier.height(20.dp))
        SectionHeader("ADMIN TOOLS")
        NavRow("Console",         Icons.Filled.Terminal,      currentRoute == Routes.Console.route) {
            onNavigate(Routes.Console.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Chat Log",        Icons.Filled.Forum,         currentRoute == Routes.ChatLog.route) {
            onNavigate(Routes.ChatLog.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Bans & Whitelist",Icons.Filled.Block,         currentRoute == Routes.Bans.route) {
            onNavigate(Routes.Bans.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Files",           Icons.Filled.Folder,        currentRoute == Routes.FileBrowser.route) {
            onNavigate(Routes.FileBrowser.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Scheduler",       Icons.Filled.Schedule,      currentRoute == Routes.Scheduler.route) {
            onNavigate(Routes.Scheduler.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Packs Admin",     Icons.Filled.Inventory,     currentRoute == Routes.PacksAdmin.route) {
            onNavigate(Routes.PacksAdmin.create(serverSlug)); onCloseDrawer()
        }
        // Bazaar is highlighted when currentRoute equals either the BazaarDetail or the Market
        // route, but tapping it always navigates to BazaarDetail.
        NavRow("Bazaar",          Icons.Filled.Storefront,    currentRoute == Routes.BazaarDetail.route
                                                               || currentRoute == Routes.Market.route) {
            onNavigate(Routes.BazaarDetail.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Items Catalog",     Icons.Filled.Category,      currentRoute == Routes.ItemCatalog.route) {
            onNavigate(Routes.ItemCatalog.create(serverSlug)); onCloseDrawer()
        }
        // Icons repeat across rows (Inventory, Folder, Category, Settings, Map and others appear
        // more than once), so only the label tells these rows apart.
        NavRow("Wallets",           Icons.Filled.Inventory,     currentRoute == Routes.Wallets.route) {
            onNavigate(Routes.Wallets.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Inbox",             Icons.Filled.Inbox,         currentRoute == Routes.Inbox.route) {
            onNavigate(Routes.Inbox.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Notifications",     Icons.Filled.Notifications, currentRoute == Routes.Notifications.route) {
            onNavigate(Routes.Notifications.create(serverSlug)); onCloseDrawer()
        }
        NavRow("XML Config",        Icons.Filled.Folder,        currentRoute == Routes.XmlConfig.route) {
            onNavigate(Routes.XmlConfig.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Panel (ESC UI)",    Icons.Filled.Settings,      currentRoute == Routes.PanelConfig.route) {
            onNavigate(Routes.PanelConfig.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Region Backups",    Icons.Filled.History,       currentRoute == Routes.RegionBackups.route) {
            onNavigate(Routes.RegionBackups.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Prefab Placer",     Icons.Filled.Map,           currentRoute == Routes.PrefabPlacer.route) {
            onNavigate(Routes.PrefabPlacer.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Server Mods",       Icons.Filled.Category,      currentRoute == Routes.Mods.route) {
            onNavigate(Routes.Mods.create(serverSlug)); onCloseDrawer()
        }

        // ─── MORE TOOLS ───────────────────────────────────────────────
        Spacer(Modifier.height(20.dp))
        SectionHeader("MORE TOOLS")
        // Kotlin parses this as a nested if. Connected and live gives "Monitor · Live", connected
        // and not live gives "Monitor · Offline", and not connected gives "Connect Monitor"
        // whatever monitorLive is.
        val monitorLabel = if (monitorConnected) "Monitor" + if (monitorLive) " · Live" else " · Offline" else "Connect Monitor"
        // Only the label changes with the monitor flags; the highlight and the navigation target
        // are the same in all three cases.
        NavRow(monitorLabel,   Icons.Filled.MonitorHeart,  currentRoute == Routes.Monitor.route) {
            onNavigate(Routes.Monitor.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Leaderboards",    Icons.Filled.EmojiEvents,   currentRoute == Routes.Leaderboard.route) {
            onNavigate(Routes.Leaderboard.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Analytics",       Icons.Filled.Analytics,     currentRoute == Routes.Analytics.route) {
            onNavigate(Routes.Analytics.create(serverSlug)); onCloseDrawer()
        }
        // The forum row is the only one that passes a route value straight to onNavigate, without
        // building it from a slug.
        NavRow("Community Forum", Icons.Filled.Forum,         currentRoute == Routes.Forum.route) {
            onNavigate(Routes.Forum.route); onCloseDrawer()
        }
        NavRow("Sleuth",          Icons.Filled.Search,        currentRoute == Routes.Sleuth.route) {
            onNavigate(Routes.Sleuth.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Mail",            Icons.Filled.Email,         currentRoute == Routes.Mail.route) {
            onNavigate(Routes.Mail.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Claims",          Icons.Filled.Shield,        currentRoute == Routes.Claims.route) {
            onNavigate(Routes.Claims.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Waypoints",       Icons.Filled.Flag,          currentRoute == Routes.Waypoints.route) {
            onNavigate(Routes.Waypoints.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Command Policy",  Icons.Filled.Gavel,         currentRoute == Routes.CommandPolicy.route) {
            onNavigate(Routes.CommandPolicy.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Discord",         Icons.Filled.Campaign,      currentRoute == Routes.DiscordConfig.route) {
            onNavigate(Routes.DiscordConfig.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Sandbox",         Icons.Filled.Science,       currentRoute == Routes.SandboxMarket.route) {
            onNavigate(Routes.SandboxMarket.create(serverSlug)); onCloseDrawer()
        }
        NavRow("Blueprints",      Icons.Filled.Architecture,  currentRoute == Routes.BlueprintMarket.route) {
            onNavigate(Routes.BlueprintMarket.create(serverSlug)); onCloseDrawer()
        }

        // ─── TENANT (only when tenant is known) ──────────────────────
        if (tenantSlug.isNotBlank()) {
            Spacer(Modifier.height(20.dp))
            SectionHeader("TENANT")
            NavRow("Members",         Icons.Filled.Groups,        currentRoute == Routes.TenantMembers.route) {
                onNavigate(Routes.TenantMembers.create(tenantSlug)); onCloseDrawer()
            }
            NavRow("Audit Log",       Icons.Filled.History,       currentRoute == Routes.AuditLog.route) {
                onNavigate(Routes.AuditLog.create(tenantSlug)); onCloseDrawer()
            }
            NavRow("Economy Roles",   Icons.Filled.Category,      currentRoute == Routes.TenantRoles.route) {
                onNavigate(Routes.TenantRoles.create(tenantSlug)); onCloseDrawer()
            }
            NavRow("Donors",          Icons.Filled.Storefront,    currentRoute == Routes.TenantDonors.route) {
                onNavigate(Routes.TenantDonors.create(tenantSlug)); onCloseDrawer()
            }
            NavRow("Permissions",     Icons.Filled.Block,         currentRoute == Routes.TenantPermissions.route) {
                onNavigate(Routes.TenantPermissions.create(tenantSlug)); onCloseDrawer()
            }
            NavRow("Lua Plugins",     Icons.Filled.Inventory,     currentRoute == Routes.TenantLua.route) {
                onNavigate(Routes.TenantLua.create(tenantSlug)); onCloseDrawer()
            }
            NavRow("Backup & Restore",Icons.Filled.Folder,        currentRoute == Routes.TenantBackup.route) {
                onNavigate(Routes.TenantBackup.create(tenantSlug)); onCloseDrawer()
            }
        }

        Spacer(Modifier.height(28.dp))
        HorizontalDivider(thickness = 1.dp, color = RefugeFog)
        // The exit row below runs onExitToHub and then onCloseDrawer. It has no selected state and
        // no animated background, and the clickable comes before padding so the whole padded
        // full-width strip reacts to taps.
        Spacer(Modifier.height(12.dp))

        // ─── Exit to hub ──────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onExitToHub(); onCloseDrawer() }
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No content description is set; the "EXIT TO HUB" text next to the icon is the only
            // label for the row.
            Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = null,
                 modifier = Modifier.size(18.dp), tint = RefugeEmber)
            Spacer(Modifier.width(12.dp))
            Text("EXIT TO HUB", color = RefugeEmber, fontSize = 12.sp,
                 fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp)
        }
    }
}

/**
 * Group caption: its 20dp start padding matches NavRow's horizontal padding, so the caption lines
 * up with the rows' indicator bars.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 20.dp, top = 4.dp, bottom = 8.dp),
        color = RefugeAmber.copy(alpha = 0.7f),
        fontSize = 9.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 2.sp,
    )
}

/**
 * Draws one drawer entry. The selected flag drives the background, the tint, the indicator bar and
 * the font weight. Only the first two are animated; the bar and the weight switch at once, so for
 * 180ms a newly selected row already shows its bar and bold text while its colors are still fading
 * in.
 */
@Composable
private fun NavRow(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Fades between amber at 10% alpha and transparent over 180ms whenever selected flips. The
    // label string only names the animation for tooling.
    val bgColor by animateColorAsState(
        targetValue = if (selected) RefugeAmber.copy(alpha = 0.10f) else Color.Transparent,
        animationSpec = tween(durationMillis = 180),
        label = "navrow_bg",
    )
    // The same tint feeds both the icon and the text, so the two always change color together.
    val tint by animateColorAsState(
        targetValue = if (selected) RefugeAmber else RefugeBone.copy(alpha = 0.85f),
        animationSpec = tween(durationMillis = 180),
        label = "navrow_tint",
    )
    // background comes before clickable, so the press indication draws over the highlight.
    // clickable comes before padding, so the 20dp by 12dp padding is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selected indicator bar — only visible when selected
        Box(
            modifier = Modifier
                .size(width = 3.dp, height = 22.dp)
                .background(
                    if (selected) RefugeAmber else Color.Transparent,
                    RoundedCornerShape(2.dp),
                ),
        )
        // The bar above always takes 3dp of width even when transparent, so icons and labels keep
        // the same horizontal position whether the row is selected or not.
        Spacer(Modifier.width(12.dp))
        // contentDescription is null, leaving the text label as the row's only spoken description.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
        Spacer(Modifier.width(14.dp))
        // Font weight changes between SemiBold and Normal without animation, unlike the color,
        // which takes the animated tint.
        Text(
            text = label,
            color = tint,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            letterSpacing = 0.3.sp,
        )
    }
}
