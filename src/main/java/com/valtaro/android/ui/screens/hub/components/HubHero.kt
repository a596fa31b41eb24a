/*
 * HubHero draws the hub header: it fades and slides in once, then shows a wordmark, four
 * fixed-size action buttons, an amber divider and a status row. Each button only forwards its tap
 * to the matching callback, and isSyncing drives both the refresh button and the sync label. The
 * greeting and relative sync time come from the two private helpers at the bottom, called during
 * composition. They reflect the clock as of the last recomposition.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import java.time.LocalDateTime

// THE REFUGE header: wordmark and action buttons, amber hairline, time-aware greeting +
// breathing dot + sync timestamp
@Composable
fun HubHero(
    isSyncing: Boolean,
    onRefresh: () -> Unit,
    lastSyncMs: Long,
    onAccountClick: () -> Unit,
    onNewTenantClick: () -> Unit,
    modifier: Modifier = Modifier,
    onPlayerView: () -> Unit = {},
) {
    // Entrance: fade in while sliding up 12dp
    val anim = remember { Animatable(0f) }
    // Keyed on Unit, so the entrance runs once when HubHero enters composition. Later
    // recompositions from isSyncing or lastSyncMs changes reuse the remembered Animatable and
    // don't replay it.
    LaunchedEffect(Unit) {
        anim.animateTo(1f, animationSpec = tween(durationMillis = 450, easing = FastOutSlowInEasing))
    }
    Box(
        modifier = modifier.graphicsLayer {
            // anim.value is read inside the graphicsLayer block, so each animation frame updates
            // the layer's properties rather than recomposing the column.
            alpha = anim.value
            // The offset shrinks as the value rises. At 0.5 the header sits 6dp below its final
            // spot, and at 1 it rests at 0.
            translationY = (1f - anim.value) * 12.dp.toPx()
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 8.dp, bottom = 8.dp)
        ) {
            // Top row: wordmark left, action buttons right
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The buttons are measured first and keep their size; the wordmark takes the rest
                // of the row and wraps on a narrow screen.
                Column(Modifier.weight(1f)) {
                    Text(
                        "COMMAND CONSOLE",
                        color = refugeAmber.copy(alpha = 0.85f),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 2.sp
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        "THE REFUGE",
                        color = refugeBone,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 3.sp
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // There are four buttons at 36dp square each, so the group always needs 144dp
                    // and the weighted wordmark gets whatever width remains.
                    IconButton(
                        onClick = onPlayerView,
                        modifier = Modifier.width(36.dp).height(36.dp)
                    ) { HubHeroIcons.playerView() }
                    IconButton(
                        onClick = onNewTenantClick,
                        modifier = Modifier.width(36.dp).height(36.dp)
                    ) { HubHeroIcons.addOutpost() }
                    IconButton(
                        onClick = onAccountClick,
                        modifier = Modifier.width(36.dp).height(36.dp)
                    ) { HubHeroIcons.account() }
                    // This button receives the same isSyncing flag that switches the status label
                    // below, so the spin and the "SYNCING…" text change together.
                    RotatingRefreshButton(
                        rotating = isSyncing,
                        onClick = onRefresh,
                        modifier = Modifier.width(36.dp).height(36.dp)
                    )
                }
            }

            // The gaps are uneven, 5dp above the divider and 7dp below it.
            Spacer(Modifier.height(5.dp))
            AmberDivider()
            Spacer(Modifier.height(7.dp))

            // Bottom row: greeting left, sync dot + timestamp right
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // LocalDateTime.now() uses the device's default time zone. The text only changes
                // when this row recomposes.
                val greeting = greetingFor(LocalDateTime.now())
                Text(
                    greeting,
                    color = refugeAsh,
                    fontSize = 13.sp,
                    letterSpacing = 0.5.sp
                )

                // A lastSyncMs of zero or less counts as never synced. The whole dot-and-label
                // group is then left out, and only the greeting shows.
                if (lastSyncMs > 0) {
                    val nowMs = System.currentTimeMillis()
                    // While a sync runs, the label ignores lastSyncMs. Otherwise a sync 5 minutes
                    // ago reads "SYNCED 5M AGO".
                    val syncLabel = if (isSyncing) "SYNCING…" else "SYNCED ${formatRelative(lastSyncMs, nowMs)}"

                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The dot breathes only while no sync is in flight
                        BreathingDot(active = !isSyncing, dotSize = 5.dp)
                        Spacer(Modifier.width(4.dp))
                        Text(syncLabel, color = refugeAsh, fontSize = 9.sp, letterSpacing = 1.sp)
                    }
                }
            }
        }
    }
}

/**
 * The inclusive ranges cover hours 0–23 with no gaps. Hour 23 and hours 0 through 4 fall through
 * to the night greeting.
 */
private fun greetingFor(now: LocalDateTime): String =
    when (now.hour) {
        in 5..11 -> "Good morning, survivor."
        in 12..17 -> "Good afternoon, survivor."
        in 18..22 -> "Good evening, survivor."
        else -> "The night watches, survivor."
    }

/**
 * Each unit is truncated by integer division from the one before. For example, 7,199,000 ms gives
 * 7199 s, then 119 min, then 1 h, so the result is "1H AGO".
 */
private fun formatRelative(epochMs: Long, nowMs: Long = System.currentTimeMillis()): String {
    val diffSeconds = (nowMs - epochMs) / 1000
    val diffMinutes = diffSeconds / 60
    val diffHours = diffMinutes / 60
    val diffDays = diffHours / 24
    return when {
        // An epochMs later than nowMs makes the difference negative, which also lands here as
        // "JUST NOW".
        diffSeconds < 60 -> "JUST NOW"
        diffMinutes < 60 -> "${diffMinutes}M AGO"
        diffHours < 24 -> "${diffHours}H AGO"
        else -> "${diffDays}D AGO"
    }
}
