/*
 * Small shared composables for the hub screens: a bordered card, a divider, a pulsing status dot,
 * an animated number, a rotating refresh button, and a thousands formatter. Each is self-contained
 * and keeps no state beyond the animations it remembers. The animations are read inside
 * graphicsLayer blocks or through animated state, so callers only pass plain flags and targets.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugePanel

/**
 * Hub card: a rounded panel with an amber border when highlighted. With [onClick] the whole card
 * is tappable.
 */
@Composable
fun RefugeCard(
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(12.dp),
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clip comes before background and clickable so the fill and the touch ripple follow the
    // rounded corners.
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(refugePanel, shape)
            .border(1.dp, if (isHighlighted) refugeAmber.copy(alpha = 0.55f) else refugeAsh.copy(alpha = 0.18f), shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(contentPadding),
        content = content,
    )
}

/** Amber hairline; with a [thickness] it is that long, otherwise it spans the width. */
@Composable
fun AmberDivider(thickness: Dp = Dp.Unspecified, color: Color = refugeAmber.copy(alpha = 0.35f)) {
    Box(
        Modifier
            .then(if (thickness != Dp.Unspecified) Modifier.width(thickness) else Modifier.fillMaxWidth())
            .height(1.dp)
            .background(color),
    )
}

/** Status dot that slowly pulses while [active]; inactive it stays still and dim. */
@Composable
fun BreathingDot(active: Boolean, color: Color = onlineGreen, dotSize: Dp) {
    // The transition runs even when inactive; the alpha is simply not used then.
    val transition = rememberInfiniteTransition(label = "breathingDot")
    val pulse by transition.animateFloat(
        initialValue = 0.35f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1_200, easing = LinearEasing), RepeatMode.Reverse),
        label = "breathingDotAlpha",
    )
    Box(
        Modifier
            .size(dotSize)
            .graphicsLayer { alpha = if (active) pulse else 0.35f }
            .background(color, CircleShape),
    )
}

/** Text that counts up or down to [target]; [formatter] shapes the shown value. */
@Composable
fun AnimatedCounter(target: Int, style: TextStyle, formatter: (Int) -> String = { it.toString() }) {
    // Each change of target animates over 600 ms from the value currently shown, and formatter is
    // applied to every intermediate value.
    val value by animateIntAsState(target, animationSpec = tween(600), label = "animatedCounter")
    Text(formatter(value), style = style)
}

/** 12345 → "12,345". */
fun formatThousands(value: Int): String = "%,d".format(value)

/** Refresh button whose icon spins while [rotating]. */
@Composable
fun RotatingRefreshButton(rotating: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "refreshSpin")
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing)),
        label = "refreshAngle",
    )
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            Icons.Filled.Refresh,
            contentDescription = "Refresh",
            tint = refugeAmber,
            modifier = Modifier.graphicsLayer { rotationZ = if (rotating) angle else 0f },
        )
    }
}
