/*
 * Draws one server as a card in the hub list. The card has a header with the name, the tenant, an
 * optional pin button and an online badge. An optional power row shows the monitor state and
 * start, stop and restart buttons. A footer shows the player count, the plan badge, the agent
 * version, an update chip and a shop button. Each optional callback decides whether its control
 * appears or responds. The caller owns the pinning and powerWorking flags, which turn off the
 * matching buttons while a request is running. The card fades and slides in after a delay set by
 * its position in the list.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.ServerSummary
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeFog
import kotlinx.coroutines.delay

/**
 * A null onTogglePin hides the pin button, and a null onStart, onStop or onRestart hides that
 * power button. A null onOpenTenant leaves the tenant line as plain text. A null onOpenAgentUpdate
 * still shows the update chip, but tapping it does nothing.
 */
@Composable
fun HubServerCard(
    server: ServerSummary,
    onDashboard: () -> Unit,
    onShop: () -> Unit,
    onOpenTenant: (() -> Unit)? = null,
    onTogglePin: ((Boolean) -> Unit)? = null,
    onOpenAgentUpdate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onRestart: (() -> Unit)? = null,
    powerWorking: Boolean = false,
    pinning: Boolean = false,
    indexInList: Int = 0,
    modifier: Modifier = Modifier
) {
    // The animation starts at 0, so the card is transparent and shifted right until the effect
    // below moves it to 1. Because the value is remembered, recomposition does not restart the
    // animation, but the value does reset if the card leaves and re-enters composition.
    val entrance = remember { Animatable(0f) }
    // The Unit key makes the effect run once per time the card enters composition. A later change
    // to indexInList does not restart or re-time the animation.
    LaunchedEffect(Unit) {
        // The delay is 45 ms per list position, capped at 270 ms. For example, index 3 waits 135
        // ms, while index 6 and every later index wait 270 ms. A negative index gives a negative
        // delay, which returns at once.
        delay((indexInList * 45L).coerceAtMost(270))
        entrance.animateTo(1f, tween(300, easing = FastOutSlowInEasing))
    }
    // These arguments are positional after the modifier, so RefugeCard must take isOnline, then
    // the content padding, then the tap callback, in that order. onDashboard is the callback
    // passed for the card body.
    RefugeCard(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .graphicsLayer {
                // The animated value is read inside the graphicsLayer block rather than during
                // composition. Each frame then only updates the layer and does not recompose the
                // card.
                alpha = entrance.value
                // The card slides in from the right. At a value of 0 it sits 20 dp right, at 0.5
                // it sits 10 dp right, and at 1 it has no offset.
                translationX = (1f - entrance.value) * 20.dp.toPx()
            },
        server.isOnline,
        PaddingValues(horizontal = 12.dp, vertical = 10.dp),
        onDashboard
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A name that is empty or only whitespace falls back to the slug.
                Text(
                    if (server.name.isNotBlank()) server.name else server.slug,
                    color = RefugeBone, fontSize = 15.sp, fontWeight = FontWeight.Black,
                    letterSpacing = 0.6.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                // The tenant line opens the tenant when onOpenTenant is supplied.
                Text(server.tenantName, color = RefugeAsh, fontSize = 10.sp,
                    letterSpacing = 0.3.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = if (onOpenTenant != null) Modifier.clickableNoRipple(onOpenTenant) else Modifier)
            }
            // Pin button — 36dp touch target around a 16dp icon.
            if (onTogglePin != null) {
                // The click passes the requested new state, which is the opposite of the current
                // pinned flag, not the current state. Turning the button off while pinning is true
                // blocks repeated taps until the caller finishes.
                IconButton(
                    onClick = { onTogglePin(!server.pinned) },
                    modifier = Modifier.size(36.dp),
                    enabled = !pinning
                ) {
                    Icon(
                        Icons.Filled.PushPin,
                        contentDescription = if (server.pinned) "Unpin outpost" else "Pin outpost",
                        tint = if (server.pinned) RefugeAmber else RefugeAsh.copy(alpha = 0.55f),
                        modifier = Modifier.size(16.dp)
                    )
                }
            }

            // The status pill's green or red background and its label both come from
            // server.isOnline.
            Row(
                Modifier
                    .background(
                        if (server.isOnline) OnlineGreen.copy(alpha = 0.12f)
                        else ErrorRed.copy(alpha = 0.12f),
                        RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BreathingDot(
                    active = server.isOnline,
                    dotSize = 6.dp
                )
                Spacer(Modifier.width(5.dp))
                Text(
                    if (server.isOnline) "ONLINE" else "OFFLINE",
                    color = if (server.isOnline) OnlineGreen else ErrorRed.copy(alpha = 0.85f),
                    fontSize = 8.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.1.sp
                )
            }
        }

        Spacer(Modifier.height(7.dp))
        // The power row and the spacer after it appear only when powerAvailable is true, so the
        // gap before the footer does not double when the row is missing.
        if (server.powerAvailable) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(RefugeFog.copy(alpha = 0.65f), RoundedCornerShape(9.dp))
                    .padding(horizontal = 7.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The label is uppercased and joined to the prefix, so lifecycleState "running"
                // shows as "MONITOR · RUNNING". weight(1f) lets the label fill the row and pushes
                // the buttons to the right edge.
                Text(
                    text = if (server.monitorOnline) "MONITOR · ${server.lifecycleState.uppercase()}" else "MONITOR OFFLINE",
                    modifier = Modifier.weight(1f),
                    color = if (server.monitorOnline) OnlineGreen else RefugeAsh,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.7.sp
                )
                // Each power button needs both the server's capability flag and a callback. All
                // three buttons share powerWorking, so a running action turns off every one of
                // them, not just the one that was tapped.
                if (server.canStart && onStart != null) {
                    IconButton(
                        onClick = onStart,
                        modifier = Modifier.size(32.dp),
                        enabled = !powerWorking
                    ) { Icon(Icons.Filled.PlayArrow, contentDescription = "Start outpost", tint = OnlineGreen, modifier = Modifier.size(15.dp)) }
                }
                if (server.canStop && onStop != null) {
                    IconButton(
                        onClick = onStop,
                        modifier = Modifier.size(32.dp),
                        enabled = !powerWorking
                    ) { Icon(Icons.Filled.Stop, contentDescription = "Stop outpost", tint = ErrorRed, modifier = Modifier.size(15.dp)) }
                }
                if (server.canRestart && onRestart != null) {
                    IconButton(
                        onClick = onRestart,
                        modifier = Modifier.size(32.dp),
                        enabled = !powerWorking
                    ) { Icon(Icons.Filled.RestartAlt, contentDescription = "Restart outpost", tint = RefugeAmber, modifier = Modifier.size(15.dp)) }
                }
            }
            Spacer(Modifier.height(7.dp))
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(7.dp)) {
            Row(
                Modifier
                    .background(RefugeFog, RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Filled.Person, contentDescription = null,
                    modifier = Modifier.size(13.dp), tint = RefugeAmber
                )
                Spacer(Modifier.width(4.dp))
                Text("${server.playerCount}", color = RefugeBone,
                    fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }

            // The plan badge is hidden when the plan is blank or "none" in any case, such as
            // "None". Any other value is shown uppercased.
            if (server.plan.isNotBlank() && !server.plan.equals("none", ignoreCase = true)) {
                Text(
                    server.plan.uppercase(),
                    modifier = Modifier
                        .border(1.dp, RefugeAmber.copy(alpha = 0.55f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 7.dp, vertical = 5.dp),
                    color = RefugeAmber, fontSize = 8.sp,
                    fontWeight = FontWeight.Bold, letterSpacing = 1.sp
                )
            }

            // An empty string is still composed with weight(1f). This keeps the update chip and
            // the shop button pushed to the right edge. The amber colour marks that an update is
            // available.
            Text(
                text = if (server.agentVersion.isNotBlank()) "Agent ${server.agentVersion}" else "",
                color = if (server.updateAvailable) RefugeAmber else RefugeAsh,
                fontSize = 9.sp,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The modifier order matters here. Border and background come first, and clickable
            // comes before padding, so the tap area covers the whole padded chip.
            if (server.updateAvailable) {
                Row(
                    Modifier
                        .border(1.dp, RefugeAmber.copy(alpha = 0.75f), RoundedCornerShape(8.dp))
                        .background(RefugeAmber.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                        .then(if (onOpenAgentUpdate != null) Modifier.clickableNoRipple(onOpenAgentUpdate) else Modifier)
                        .padding(horizontal = 7.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.SystemUpdate,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = RefugeAmber
                    )
                    Spacer(Modifier.width(3.dp))
                    Text(
                        "UPDATE",
                        color = RefugeAmber,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The shop button is always shown, whatever the server's state or plan.
            IconButton(
                onClick = onShop,
                modifier = Modifier
                    .size(40.dp)
                    .border(1.dp, RefugeBone.copy(alpha = 0.35f), RoundedCornerShape(10.dp))
            ) {
                HubServerCardIcons.shop()
            }
        }
    }
}

@Composable
private fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
