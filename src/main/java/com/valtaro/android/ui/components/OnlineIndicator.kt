/*
 * Draws a small filled dot whose colour and opacity show the connection state. The infinite
 * transition always runs, but its alpha is used only when online, so an online dot fades in and
 * out and an offline dot stays fully opaque.
 */
package com.valtaro.android.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.offlineGray
import com.valtaro.android.ui.theme.onlineGreen

/**
 * Status dot: pulsing green when online, steady gray when offline
 */
@Composable
fun OnlineIndicator(
    isOnline: Boolean,
    modifier: Modifier = Modifier
) {
    // The transition is remembered across recompositions and keeps running while offline, since
    // isOnline only decides whether its value is read.
    val infiniteTransition = rememberInfiniteTransition(label = "onlinePulse")

    // Reverse mode fades from 1 to 0.25 over 800 ms and back over another 800 ms, so one full
    // pulse takes 1.6 s.
    val pulseAlpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0.25f,
        animationSpec = infiniteRepeatable(
            animation = tween(800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseAlpha"
    )

    val animatedAlpha = if (isOnline) pulseAlpha else 1f
    val color = if (isOnline) onlineGreen else offlineGray

    Canvas(modifier = modifier.size(8.dp)) {
        // Half the smaller dimension keeps the circle inside the canvas even if it is not square,
        // which gives a 4dp radius at the 8dp size.
        drawCircle(
            color = color.copy(alpha = animatedAlpha),
            radius = size.minDimension / 2f,
            style = Fill
        )
    }
}
