/*
 * Draws a five-tab bottom navigation bar for one server's screens. BottomNavBar builds the tab
 * list, where each entry pairs a route pattern used to decide selection with a concrete
 * destination built from serverSlug. It lays the tabs out in a 60dp row above a spacer sized to
 * the system navigation bar inset. Each BottomNavTab animates its icon color, label color and
 * underline width whenever its selected flag changes, and reports taps back through onNavigate
 * with the destination string. Which tab is highlighted comes only from currentRoute passed in by
 * the caller.
 */
package com.valtaro.android.ui.navigation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

@Composable
fun BottomNavBar(
    currentRoute: String,
    serverSlug: String,
    onNavigate: (String) -> Unit,
) {
    // Selection compares currentRoute with routePattern, while a click sends destination. If
    // currentRoute matches none of the five patterns, no tab is highlighted.
    val items = listOf(
        BottomNavItem("Dashboard", Icons.Filled.Dashboard, Routes.ServerDashboard.route, Routes.ServerDashboard.create(serverSlug)),
        BottomNavItem("Players",   Icons.Filled.Group,     Routes.ServerPlayers.route,   Routes.ServerPlayers.create(serverSlug)),
        BottomNavItem("Shop",      Icons.Filled.ShoppingBag, Routes.ServerShop.route,    Routes.ServerShop.create(serverSlug)),
        BottomNavItem("Map",       Icons.Filled.Map,       Routes.ServerMap.route,       Routes.ServerMap.create(serverSlug)),
        BottomNavItem("Settings",  Icons.Filled.Settings,  Routes.ServerSettings.route,  Routes.ServerSettings.create(serverSlug)),
    )

    // The Column's midnight background also fills the inset spacer below the row, so the bar's
    // color runs down behind the system navigation bar.
    Column(modifier = Modifier.fillMaxWidth().background(refugeMidnight)) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            color = refugeMidnight
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 4.dp)
                    .background(refugeMidnight, RoundedCornerShape(0.dp)),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tabs appear in list order. Each click lambda captures its own item, so it always
                // navigates to that tab's destination.
                items.forEach { item ->
                    BottomNavTab(
                        label = item.label,
                        icon = item.icon,
                        selected = currentRoute == item.routePattern,
                        onClick = { onNavigate(item.destination) }
                    )
                }
            }
        }
        // This spacer's height equals the navigation bar inset and is zero when there is none,
        // keeping the tappable row clear of the system bar.
        Spacer(Modifier.fillMaxWidth().windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}

@Composable
private fun RowScope.BottomNavTab(
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Colors animate over 220ms and the stripe over 280ms. Switching tabs grows the new stripe
    // from 0 to 22dp while the old one shrinks from 22 to 0.
    val tint by androidx.compose.animation.animateColorAsState(if (selected) refugeAmber else refugeAsh, tween(220), label = "tab_tint")
    val textCol by androidx.compose.animation.animateColorAsState(if (selected) refugeBone else refugeAsh, tween(220), label = "tab_text")
    val stripeW by animateFloatAsState(if (selected) 22f else 0f, tween(280), label = "tab_indicator")
    // With indication set to null, taps draw no ripple or highlight. The remembered source keeps
    // the same interaction state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // Each tab takes weight 1f, so each gets a fifth of the row width left after the 4dp side
    // padding. The whole 60dp height is clickable, not only the icon.
    Box(
        Modifier.weight(1f).fillMaxHeight()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                icon,
                contentDescription = label,
                tint = tint,
                modifier = Modifier.width(24.dp)
            )
            Spacer(Modifier.height(2.dp))
            Text(
                label,
                color = textCol,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
            Spacer(Modifier.height(3.dp))
            // The stripe's 2dp height and the 3dp spacer above it are always laid out, so the
            // label stays put while the width animates between 0 and 22dp.
            Box(Modifier.height(2.dp).width(stripeW.dp).background(refugeAmber, RoundedCornerShape(1.dp)))
        }
    }
}
