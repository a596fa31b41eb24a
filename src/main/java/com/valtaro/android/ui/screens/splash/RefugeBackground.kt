/*
 * Paints an animated night landscape behind the caller's content using one infinite transition
 * that drives three floats: a slow glow pulse, a 6-second ember rise and a 700 ms flame flicker.
 * The drawBehind block reads these values and paints its layers back to front: sky gradient, red
 * orb, breathing glow, far hills, middle hills with a tower, the fire, then the rising sparks.
 * Each layer covers the ones drawn before it, so reordering the draw calls changes what stays
 * visible. Positions are fractions of the canvas size, so the scene scales, while small details
 * use fixed dp sizes.
 */
package com.valtaro.android.ui.screens.splash

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeBlood
import com.valtaro.android.ui.theme.refugeEmber
import com.valtaro.android.ui.theme.refugeFog
import com.valtaro.android.ui.theme.refugeHill
import com.valtaro.android.ui.theme.refugeMidnight
import com.valtaro.android.ui.theme.refugeUnderglow

import kotlin.math.PI
import kotlin.math.sin

@Composable
fun RefugeBackground(modifier: Modifier = Modifier) {
    // All three animations share this transition's clock, and they are the only values that change
    // between frames.
    val transition = rememberInfiniteTransition(label = "refuge_bg")

    // Slow breathing of the amber glow
    val fireGlow by transition.animateFloat(
        initialValue = 0.18f,
        targetValue = 0.32f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 4000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "glow_breath"
    )

    // Rising ember drift
    val emberDrift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 6000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "embers_drift"
    )

    // Fast flame flicker
    val fireFlicker by transition.animateFloat(
        initialValue = 0.0f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 700, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "fire_flicker"
    )

    // The Box has no children. Because the animated values are read inside the drawBehind lambda,
    // each frame only redraws this layer rather than recomposing.
    Box(
        modifier = modifier
            .fillMaxSize()
            .drawBehind {
                // These are pixel sizes. Multiplying them by fractions keeps the layout
                // proportional, so on a 1080 px wide canvas width * 0.5f is 540 px.
                val width = size.width
                val height = size.height

                // 1. Sky gradient
                drawRect(
                    brush = Brush.verticalGradient(
                        0f to refugeMidnight,          // top
                        0.55f to Color(0xFF1B1410),    // mid — faint warm undertone
                        1f to refugeUnderglow          // bottom
                    ),
                    size = size
                )

                // 2. Distant red orb
                drawCircle(
                    color = refugeBlood,
                    radius = 36.dp.toPx(),
                    center = Offset(width * 0.7f, height * 0.22f)
                )
                // Soft halo
                drawCircle(
                    color = refugeBlood.copy(alpha = 0.18f),
                    radius = 64.dp.toPx(),
                    center = Offset(width * 0.7f, height * 0.22f)
                )

                // 3. Breathing amber glow
                val centerFireX = width * 0.5f
                // This is the same 0.62 fraction as the far skyline, so the glow is centred on
                // that horizon and its lower half is later covered by the fog hills.
                val centerFireY = height * 0.62f
                val fireRadius = width * 0.6f
                // The rectangle covers the whole canvas, and the radial gradient fades from amber
                // to transparent at fireRadius. For example, on a 1080 px wide canvas the glow
                // reaches 648 px, and its centre alpha swings between 0.18 and 0.32.
                drawRect(
                    brush = Brush.radialGradient(
                        0f to refugeAmber.copy(alpha = fireGlow),
                        1f to Color.Transparent,
                        center = Offset(centerFireX, centerFireY),
                        radius = fireRadius
                    ),
                    size = size
                )

                // 4. Distant hills
                val distFarSkylineY = height * 0.62f
                // Three quadratic humps run from the left edge to the right edge. A quadratic
                // crest rises to half its control offset, so the 12, 18 and 14 dp controls give
                // peaks about 6, 9 and 7 dp high. The path then closes down to the bottom corners,
                // filling everything below.
                val distFarSkylinePath = Path().apply {
                    moveTo(0f, distFarSkylineY)
                    quadraticBezierTo(width * 0.2f, distFarSkylineY - 12.dp.toPx(), width * 0.35f, distFarSkylineY)
                    quadraticBezierTo(width * 0.5f, distFarSkylineY - 18.dp.toPx(), width * 0.65f, distFarSkylineY)
                    quadraticBezierTo(width * 0.8f, distFarSkylineY - 14.dp.toPx(), width, distFarSkylineY)
                    lineTo(width, height)
                    lineTo(0f, height)
                    close()
                }
                drawPath(path = distFarSkylinePath, color = refugeFog)

                // 5. Middle-ground hills
                val hillBaseline = height * 0.74f
                // Five humps, each 0.2 of the width, have controls 22 to 32 dp above the baseline,
                // which gives crests 11 to 16 dp high. The x = 0.6 point, where the tower is
                // placed, is a hump joint that sits on the baseline.
                val skylineHills = Path().apply {
                    moveTo(0f, hillBaseline)
                    quadraticBezierTo(width * 0.1f, hillBaseline - 24.dp.toPx(), width * 0.2f, hillBaseline)
                    quadraticBezierTo(width * 0.3f, hillBaseline - 28.dp.toPx(), width * 0.4f, hillBaseline)
                    quadraticBezierTo(width * 0.5f, hillBaseline - 32.dp.toPx(), width * 0.6f, hillBaseline)
                    quadraticBezierTo(width * 0.7f, hillBaseline - 26.dp.toPx(), width * 0.8f, hillBaseline)
                    quadraticBezierTo(width * 0.9f, hillBaseline - 22.dp.toPx(), width, hillBaseline)
                    lineTo(width, height)
                    lineTo(0f, height)
                    close()
                }
                drawPath(path = skylineHills, color = refugeHill)

                // Tower above the hills
                val towerX = width * 0.6f
                // The shaft runs from towerBaseY up 28 dp, so its top is 58 dp above hillBaseline.
                val towerBaseY = hillBaseline - 30.dp.toPx()
                val towerWidth = 3.dp.toPx()
                val towerHeight = 28.dp.toPx()
                
                // Main tower shaft
                drawRect(
                    color = refugeHill,
                    topLeft = Offset(towerX - (towerWidth / 2), towerBaseY - towerHeight),
                    size = Size(towerWidth, towerHeight)
                )
                // Square top
                val roofSize = 6.dp.toPx()
                // The 6 dp square is centred on the shaft and sits directly on its top. The beacon
                // below is centred in this square, which places it 61 dp above hillBaseline.
                drawRect(
                    color = refugeHill,
                    topLeft = Offset(towerX - (roofSize / 2), towerBaseY - towerHeight - roofSize),
                    size = Size(roofSize, roofSize)
                )
                // Beacon light on top
                drawCircle(
                    color = refugeAmber,
                    radius = 1.5f.dp.toPx(),
                    center = Offset(towerX, towerBaseY - towerHeight - (roofSize / 2))
                )

                // 6. Fire at the foot of the tower
                val flameBaseY = hillBaseline - 2.dp.toPx()
                // Each 700 ms cycle takes fl from 0 to 1, which is one full sine period. The 0,
                // 1.7 and 3.1 radian shifts keep the three values in the range -1 to 1 but out of
                // step with one another.
                val fl = fireFlicker
                val flickerA = sin(fl * 2f * PI.toFloat())
                val flickerB = sin(fl * 2f * PI.toFloat() + 1.7f)
                val flickerC = sin(fl * 2f * PI.toFloat() + 3.1f)
                
                // (A) Warm glow around the fire
                val fireGlowBrush = Brush.radialGradient(
                    0f to refugeAmber.copy(alpha = 0.55f + (0.08f * flickerA)),
                    0.45f to refugeEmber.copy(alpha = 0.25f),
                    1f to Color.Transparent,
                    center = Offset(towerX, flameBaseY - 3.dp.toPx()),
                    radius = 32.dp.toPx()
                )
                // The rectangle spans 64 dp wide and 36 dp tall, from 32 dp above the flame base
                // to 4 dp below it, which cuts the 32 dp gradient circle off at the bottom. The
                // centre alpha varies between 0.47 and 0.63.
                drawRect(
                    brush = fireGlowBrush,
                    topLeft = Offset(towerX - 32.dp.toPx(), flameBaseY - 32.dp.toPx()),
                    size = Size(64.dp.toPx(), 32.dp.toPx() + 4.dp.toPx())
                )

                // (B) Dark base plate below the flames
                drawRect(
                    color = Color(0xFF2A1A0E),
                    topLeft = Offset(towerX - 5.dp.toPx(), flameBaseY - 1.5.dp.toPx()),
                    size = Size(10.dp.toPx(), 2.5.dp.toPx())
                )

                // (C) Three layered teardrop flames anchored at flameBaseY:
                // ember-colored sides, amber core in the middle.
                // Each flicker uses its own phase shift so they don't move in sync.
                fun flame(cx: Float, baseY: Float, height: Float, halfWidth: Float, color: Color) {
                    // Compose Canvas Y grows downward — tip is smaller (higher on screen)
                    val tipY = baseY - height
                    // The bezier controls sit at this height, 1.4 times halfWidth out from centre,
                    // so each side bulges wider than the base before closing to the tip.
                    val midY = baseY - height * 0.45f  // controls belly-fullness of teardrop
                    val path = Path().apply {
                        moveTo(cx, tipY) // sharp tip
                        // right side belly curve
                        quadraticBezierTo(cx + halfWidth * 1.4f, midY, cx + halfWidth, baseY)
                        // This straight edge forms the flat bottom across the base, between the
                        // two belly curves.
                        lineTo(cx - halfWidth, baseY)
                        // left side belly curve
                        quadraticBezierTo(cx - halfWidth * 1.4f, midY, cx, tipY)
                        close()
                    }
                    drawPath(path, color)
                }

                // Outer wisps
                flame(towerX - 2.5f.dp.toPx(), flameBaseY, 8.dp.toPx() + flickerA * 2.dp.toPx(), 2.5f.dp.toPx(), refugeEmber.copy(alpha = 0.85f))
                flame(towerX + 2.5f.dp.toPx(), flameBaseY, 7.dp.toPx() + flickerB * 2.dp.toPx(), 2.dp.toPx(), refugeEmber.copy(alpha = 0.85f))

                // Main core flame — taller, bright amber, layered over wisps
                flame(towerX, flameBaseY, 12.dp.toPx() + flickerC * 2.5f.dp.toPx(), 2.dp.toPx(), refugeAmber)

                // Rising ember sparks: fade in near the start, fade out near the end
                val seeds = listOf(
                    EmberSeed(0.78f, 0.55f, 0.0f, 1.5f, refugeEmber),
                    EmberSeed(0.8f, 0.6f, 0.5f, 1.2f, refugeAmber),
                    EmberSeed(0.76f, 0.52f, 1.0f, 1.8f, refugeEmber),
                    EmberSeed(0.79f, 0.58f, 1.5f, 1.3f, refugeAmber),
                    EmberSeed(0.77f, 0.56f, 2.0f, 1.5f, refugeEmber),
                    EmberSeed(0.81f, 0.62f, 2.5f, 1.4f, refugeAmber)
                )
                for (seed in seeds) {
                    // As emberDrift goes from 0 to 1, the spark moves up by yRange from yStart,
                    // measured as a fraction of the height. For example, yStart 0.8 and yRange 0.6
                    // at drift 0.5 give emberY 0.5.
                    val emberY = (seed.yStart - emberDrift * seed.yRange) % 1f
                    val emberOffsetY = height * emberY
                    // This is the fraction of the rise already covered, clamped to 0 to 1. It
                    // widens the sideways swing from 4 dp at the start to 12 dp at the top.
                    val spread = ((seed.yStart - emberY) / seed.yRange).coerceIn(0f, 1f)
                    val emberSwing = 4.dp.toPx() + 8.dp.toPx() * spread
                    // The sine completes one cycle per 6-second drift, and phaseOffset shifts each
                    // spark's sway.
                    val emberX = towerX + sin(emberDrift * 2f * PI.toFloat() + seed.phaseOffset) * emberSwing
                    // The % and * operators evaluate left to right, so phaseOffset 1.5 gives 0.85
                    // and phaseOffset 2.0 gives 0.55.
                    var emberAlpha = seed.phaseOffset % 2f * 0.2f + 0.55f
                    val life = (seed.yStart - emberY) / seed.yRange
                    // The spark fades in over the first 15 percent of its life, so life 0.05
                    // scales alpha by about 0.33.
                    if (life < 0.15f) {
                        emberAlpha *= life / 0.15f
                    } else if (life > 0.75f) {
                        // The spark fades out over the last 25 percent of its life, so life 0.9
                        // scales alpha by 0.4. The lower bound stops the alpha going negative if
                        // life exceeds 1.
                        emberAlpha *= ((1f - life) / 0.25f).coerceAtLeast(0f)
                    }
                    drawCircle(
                        color = seed.color.copy(alpha = emberAlpha),
                        radius = seed.radius.dp.toPx(),
                        center = Offset(emberX, emberOffsetY)
                    )
                }
            }
    )
}
