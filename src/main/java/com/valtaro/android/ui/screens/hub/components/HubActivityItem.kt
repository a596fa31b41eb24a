/*
 * Renders one audit log entry as a timeline row. On the left is a connector line with a tinted
 * icon dot, in the middle the actor and a readable action label, and on the right a short relative
 * age. actionMeta matches substrings of the action to pick the dot's colour and icon,
 * humanizeAction turns the action into title-cased words, and formatRelativeTime turns the UTC
 * timestamp into an age label. Each row fades and slides in after a delay based on indexInList,
 * and isLast ends the connector at the final row.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.MonetizationOn
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material.icons.filled.Power
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.data.model.AuditLogEntry
import com.valtaro.android.ui.theme.AccentCyan
import com.valtaro.android.ui.theme.CoinsColor
import com.valtaro.android.ui.theme.DonorGold
import com.valtaro.android.ui.theme.ErrorRed
import com.valtaro.android.ui.theme.OnlineGreen
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeAsh
import com.valtaro.android.ui.theme.RefugeBone
import java.time.Duration
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
fun HubActivityItem(
    entry: AuditLogEntry,
    indexInList: Int = 0,
    isLast: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Alpha starts at 0, so the row stays invisible until its effect runs; remember keeps the
    // animation state across recompositions.
    val alphaAnim = remember { Animatable(0f) }
    // This value is multiplied by 16 in graphicsLayer, so the row starts 8 * 16 = 128 pixels below
    // its resting place and slides up to 0.
    val translationAnim = remember { Animatable(8f) }

    // Staggered entry animation, delayed by position in the list (capped).
    LaunchedEffect(indexInList) {
        // Each row waits 35 ms per index, capped at 280 ms. For example, index 3 waits 105 ms, and
        // every index from 8 up waits 280 ms, so rows far down a long list don't lag further
        // behind.
        delay((indexInList * 35L).coerceAtMost(280L))
        alphaAnim.animateTo(1f, tween(280))
    }
    // The second effect uses the same key and delay, so the slide runs alongside the fade and
    // finishes with it.
    LaunchedEffect(indexInList) {
        delay((indexInList * 35L).coerceAtMost(280L))
        translationAnim.animateTo(0f, tween(280))
    }

    val meta = actionMeta(entry.action)

    // A minimum intrinsic height lets the timeline column stretch to the text column's height, so
    // the lower connector segment reaches the row's bottom edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(IntrinsicSize.Min)
            .graphicsLayer(
                alpha = alphaAnim.value,
                translationY = translationAnim.value * 16f,
            ),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        Box(
            modifier = Modifier
                .width(28.dp)
                .height(IntrinsicSize.Min),
        ) {
            // Thin vertical line connecting audit log timeline dots.
            Canvas(modifier = Modifier.fillMaxWidth()) {
                // The line is drawn at the horizontal centre of the 28 dp timeline column.
                val cx = size.width / 2
                // The upper segment is drawn on every row, including the first, and runs from the
                // top to 14 dp, which is the dot's centre.
                drawLine(
                    color = RefugeAmber.copy(alpha = 0.4f),
                    start = Offset(cx, 0f),
                    end = Offset(cx, 14.dp.toPx()),
                    strokeWidth = 1.5.dp.toPx(),
                )
                // The last row skips the lower segment, so the timeline ends at its dot.
                if (!isLast) {
                    drawLine(
                        color = RefugeAmber.copy(alpha = 0.4f),
                        start = Offset(cx, 14.dp.toPx()),
                        end = Offset(cx, size.height),
                        strokeWidth = 1.5.dp.toPx(),
                    )
                }
            }
            // The dot is declared after the Canvas, so it paints over the line. Its 2 dp top
            // padding plus half of its 24 dp size puts its centre at 14 dp, where the two segments
            // meet.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 2.dp)
                    .size(24.dp)
                    .background(meta.color.copy(alpha = 0.18f), CircleShape)
                    .border(1.dp, meta.color.copy(alpha = 0.6f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    meta.icon,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = meta.color,
                )
            }
        }

        Spacer(Modifier.width(10.dp))

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 2.dp),
        ) {
            // A blank actor name is shown as "system".
            Text(
                text = entry.actorName.ifBlank { "system" },
                color = RefugeBone,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The subject is appended after an em dash only when it is not blank, so entries
            // without one show just the action label.
            Text(
                text = humanizeAction(entry.action) +
                    if (entry.subject.isNotBlank()) " — ${entry.subject}" else "",
                color = RefugeAsh,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }

        Spacer(Modifier.width(8.dp))

        Text(
            text = formatRelativeTime(entry.atUtc),
            modifier = Modifier.padding(top = 4.dp),
            color = RefugeAsh.copy(alpha = 0.7f),
            fontSize = 9.sp,
            letterSpacing = 0.5.sp,
        )
    }
}

/**
 * The checks are substring tests taken in order, and the first match wins. "unban" must come
 * before "ban", since "user_unban" also contains "ban". Likewise "admin_add" reaches the admin
 * branch before the create branch, and any action with no match gets the neutral bolt icon.
 */
private fun actionMeta(action: String): ActionMeta {
    // Lowercasing with Locale.ROOT keeps matching independent of the device locale.
    val a = action.lowercase(Locale.ROOT)
    return when {
        "unban" in a    -> ActionMeta(OnlineGreen, Icons.Filled.LockOpen)
        "ban" in a      -> ActionMeta(ErrorRed,    Icons.Filled.Block)
        "kick" in a     -> ActionMeta(RefugeAmber, Icons.Filled.PersonRemove)
        "login" in a || "auth" in a -> ActionMeta(AccentCyan, Icons.Filled.Login)
        "logout" in a   -> ActionMeta(RefugeAsh,   Icons.Filled.Logout)
        "admin" in a || "perm" in a || "role" in a -> ActionMeta(RefugeAmber, Icons.Filled.Shield)
        "wallet" in a || "coin" in a || "gold" in a -> ActionMeta(CoinsColor, Icons.Filled.MonetizationOn)
        "purchase" in a || "refund" in a || "shop" in a -> ActionMeta(CoinsColor, Icons.Filled.ShoppingCart)
        "chat" in a || "message" in a -> ActionMeta(AccentCyan, Icons.Filled.Chat)
        "delete" in a || "remove" in a -> ActionMeta(ErrorRed.copy(alpha = 0.85f), Icons.Filled.Delete)
        "create" in a || "add" in a -> ActionMeta(OnlineGreen, Icons.Filled.AddCircle)
        "update" in a || "edit" in a -> ActionMeta(RefugeAmber.copy(alpha = 0.85f), Icons.Filled.Edit)
        "server" in a || "restart" in a || "stop" in a -> ActionMeta(DonorGold, Icons.Filled.Power)
        else -> ActionMeta(RefugeAsh, Icons.Filled.Bolt)
    }
}

/**
 * Underscores and dots become spaces, and each word's first character is uppercased while the rest
 * is left as is. For example, "player.ban_issued" becomes "Player Ban Issued". Repeated separators
 * leave empty words and therefore double spaces.
 */
private fun humanizeAction(action: String): String =
    action.replace("_", " ").replace(".", " ")
        .split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }

/**
 * The input must be an ISO-8601 instant that Instant.parse accepts; a blank string yields an empty
 * label.
 */
private fun formatRelativeTime(utcString: String): String {
    if (utcString.isBlank()) return ""
    // If parsing fails, the label falls back to the first ten characters of the raw string.
    return try {
        val instant = Instant.parse(utcString)
        val now = Instant.now()
        // Integer division truncates, so 7,199 s shows "1h". Weeks cover anything under 30 days,
        // so 29 days shows "4w", and months are 30-day blocks. A timestamp in the future gives a
        // negative count and shows "just now".
        val secs = Duration.between(instant, now).seconds
        when {
            secs < 60       -> "just now"
            secs < 3_600    -> "${secs / 60}m"
            secs < 86_400   -> "${secs / 3_600}h"
            secs < 604_800  -> "${secs / 86_400}d"
            secs < 2_592_000 -> "${secs / 604_800}w"
            else            -> "${secs / 2_592_000}mo"
        }
    } catch (_: Exception) { utcString.take(10) }
}
