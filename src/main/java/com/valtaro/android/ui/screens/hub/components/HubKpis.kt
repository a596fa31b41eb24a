/*
 * Draws the hub's KPI area as two public composables: a hero row of three cards (players online,
 * outposts up with a progress ring, coins) and a strip of three icon chips (purchases, pending,
 * bans). Each composable runs a one-time entrance in which its own Animatable goes from 0 to 1 and
 * is read inside graphicsLayer to fade and slide the whole row into place. The counts arrive as
 * plain Int parameters and are passed to AnimatedCounter, BreathingDot and the private arc. The
 * entrance, the counters and the arc each run their own animation, so none waits for another.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.theme.coinsColor
import com.valtaro.android.ui.theme.donorGold
import com.valtaro.android.ui.theme.errorRed
import com.valtaro.android.ui.theme.onlineGreen
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import kotlin.math.max

/**
 * Hero KPI hunk — 3 big cards Players / Outposts / Coins:
 *   • Players Online — big bone number + breathing online-green LIVE pill
 *   • Outposts Up — amber progress arc around the up/total tally
 *   • Coins — treasury amber number with thousands separator
 *
 * 2nd row (PURCHASES / PENDING / BANS) lives in [HubKpiStrip].
 */
@Composable
fun HubKpiHero(
	playersOnline: Int,
	serversUp: Int,
	serversTotal: Int,
	coinsInCirculation: Int,
	modifier: Modifier = Modifier,
) {
	// The Animatable is remembered so its progress survives recomposition. LaunchedEffect(Unit)
	// starts only when the composable enters composition, so the 450 ms entrance plays once and is
	// not replayed when the counts change.
	val entrance = remember { Animatable(0f) }
	LaunchedEffect(Unit) {
		entrance.animateTo(
			1f,
			animationSpec = tween(
				350 + 100,
				easing = FastOutSlowInEasing,
			),
		)
	}
	Box(
		modifier = modifier
			.fillMaxWidth()
			.graphicsLayer {
				// Reading entrance.value inside the graphicsLayer lambda updates only the layer
				// each frame, not the composition. At value 0.5, for example, alpha is 0.5 and the
				// row sits 7dp below its resting place; at 1 the offset is 0.
				alpha = entrance.value
				translationY = (1f - entrance.value) * 14.dp.toPx()
			},
	) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 12.dp, vertical = 4.dp),
			horizontalArrangement = Arrangement.spacedBy(6.dp),
			verticalAlignment = Alignment.Top,
		) {
			// The highlight follows playersOnline > 0, so at zero players the card loses it in
			// step with the dot below.
			RefugeCard(
				modifier = Modifier.weight(1f).heightIn(min = 80.dp),
				isHighlighted = playersOnline > 0,
				contentPadding = PaddingValues(0.dp),
			) {
				Column(
					modifier = Modifier.padding(horizontal = 7.dp, vertical = 6.dp),
					horizontalAlignment = Alignment.CenterHorizontally,
					verticalArrangement = Arrangement.SpaceEvenly,
				) {
					Text(
						"PLAYERS ONLINE",
						color = refugeAsh,
						fontSize = 8.sp,
						letterSpacing = 1.sp,
					)
					AnimatedCounter(
						target = playersOnline,
						style = TextStyle(
							color = refugeBone,
							fontSize = 24.sp,
							fontWeight = FontWeight.Black,
						),
					)
					Row(
						horizontalArrangement = Arrangement.Center,
						verticalAlignment = Alignment.CenterVertically,
					) {
						// The pulse stops at zero players and the dot stays dim beside the LIVE
						// label.
						BreathingDot(active = playersOnline > 0, color = onlineGreen, dotSize = 5.dp)
						Spacer(Modifier.width(4.dp))
						Text(
							"LIVE",
							color = refugeAsh,
							fontSize = 8.sp,
							letterSpacing = 1.sp,
						)
					}
				}
			}
			// This card is highlighted once at least one server is up, whatever the total is.
			RefugeCard(
				modifier = Modifier.weight(1f).heightIn(min = 80.dp),
				isHighlighted = serversUp > 0,
				contentPadding = PaddingValues(0.dp),
			) {
				Column(
					modifier = Modifier.padding(horizontal = 7.dp, vertical = 6.dp),
					horizontalAlignment = Alignment.CenterHorizontally,
					verticalArrangement = Arrangement.SpaceEvenly,
				) {
					Text(
						"OUTPOSTS UP",
						color = refugeAsh,
						fontSize = 8.sp,
						letterSpacing = 1.sp,
					)
					ServersUpProgressArc(up = serversUp, total = serversTotal)
					// This shows the raw serversUp count, while the ring above shows the same
					// count against the total.
					Text(
						"$serversUp ACTIVE",
						color = refugeAsh,
						fontSize = 8.sp,
						letterSpacing = 1.sp,
					)
				}
			}
			// The coins card passes isHighlighted = false, so it is never highlighted, even when
			// the coin count changes.
			RefugeCard(
				modifier = Modifier.weight(1f).heightIn(min = 80.dp),
				isHighlighted = false,
				contentPadding = PaddingValues(0.dp),
			) {
				Column(
					modifier = Modifier.padding(horizontal = 7.dp, vertical = 6.dp),
					horizontalAlignment = Alignment.CenterHorizontally,
					verticalArrangement = Arrangement.SpaceEvenly,
				) {
					Text(
						"COINS",
						color = refugeAsh,
						fontSize = 8.sp,
						letterSpacing = 1.sp,
					)
					// This uses the same counter as the players card, except that a
					// formatThousands reference formats each displayed value.
					AnimatedCounter(
						target = coinsInCirculation,
						formatter = ::formatThousands,
						style = TextStyle(
							color = refugeAmber,
							fontSize = 24.sp,
							fontWeight = FontWeight.Black,
						),
					)
					Text(
						"IN CIRCULATION",
						color = refugeAsh,
						fontSize = 8.sp,
						letterSpacing = 0.7.sp,
					)
				}
			}
		}
	}
}

/**
 * Secondary KPI strip. Compact 48dp icon chips:
 * 18dp icon + counter (14sp Bold bone) + label (8sp ash) for PURCHASES-24H / PENDING / BANS.
 */
@Composable
fun HubKpiStrip(
	purchases: Int,
	pending: Int,
	bans: Int,
	modifier: Modifier = Modifier,
) {
	// The strip has its own Animatable and effect, separate from the hero's, so each row fades in
	// when it first composes, even if the two appear at different times.
	val entrance = remember { Animatable(0f) }
	LaunchedEffect(Unit) {
		entrance.animateTo(
			1f,
			animationSpec = tween(
				350 + 100,
				easing = FastOutSlowInEasing,
			),
		)
	}
	Box(
		modifier = modifier
			.fillMaxWidth()
			.graphicsLayer {
				alpha = entrance.value
				translationY = (1f - entrance.value) * 14.dp.toPx()
			},
	) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 12.dp),
			horizontalArrangement = Arrangement.spacedBy(6.dp),
			verticalAlignment = Alignment.Top,
		) {
			// Each chip takes weight(1f), so the three chips split the width left after the 12dp
			// side padding and the two 6dp gaps.
			KpiChip(
				icon = Icons.Filled.ShoppingCart,
				accentColor = coinsColor,
				value = purchases,
				label = "PURCHASES 24H",
				modifier = Modifier.weight(1f),
			)
			KpiChip(
				icon = Icons.Filled.AccessTime,
				accentColor = donorGold,
				value = pending,
				label = "PENDING",
				modifier = Modifier.weight(1f),
			)
			KpiChip(
				icon = Icons.Filled.Warning,
				accentColor = errorRed,
				value = bans,
				label = "BANS",
				modifier = Modifier.weight(1f),
			)
		}
	}
}

/**
 * Builds one compact card: an icon tinted with the accent colour, then a column with the animated
 * count above its label. The label doubles as the icon's contentDescription, so accessibility
 * services get the same text that is shown beside the count.
 */
@Composable
private fun KpiChip(
	icon: ImageVector,
	accentColor: Color,
	value: Int,
	label: String,
	modifier: Modifier = Modifier,
) {
	RefugeCard(
		modifier = modifier.heightIn(min = 48.dp),
		isHighlighted = false,
		contentPadding = PaddingValues(
			horizontal = 6.dp,
			vertical = 5.dp,
		),
	) {
		Row(
			modifier = Modifier.padding(2.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Icon(
				icon,
				contentDescription = label,
				tint = accentColor,
				modifier = Modifier.size(18.dp),
			)
			Spacer(Modifier.width(6.dp))
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				AnimatedCounter(
					target = value,
					style = TextStyle(
						color = refugeBone,
						fontSize = 14.sp,
						fontWeight = FontWeight.Bold,
					),
				)
				Text(
					label,
					color = refugeAsh,
					fontSize = 8.sp,
					letterSpacing = 0.7.sp,
				)
			}
		}
	}
}

@Composable
private fun ServersUpProgressArc(up: Int, total: Int) {
	// max(total, 1) keeps the division away from zero: with total 0 and up 0 the ratio is 0 and
	// the ring stays empty. With up 3 and total 4 the ratio is 0.75, which gives a 270° sweep.
	val ratio = up.toFloat() / max(total, 1).toFloat()
	// animateFloatAsState starts at its first target without animating. It only tweens over 900 ms
	// when the ratio later changes, so a new up or total count moves the arc smoothly.
	val sweep by animateFloatAsState(
		targetValue = ratio * 360f,
		animationSpec = tween(
			durationMillis = 600 + 300,
			easing = FastOutSlowInEasing,
		),
		label = "serversUpSweep",
	)
	Box(
		modifier = Modifier.size(44.dp),
		contentAlignment = Alignment.Center,
	) {
		Canvas(modifier = Modifier.size(44.dp)) {
			// The 18dp radius plus half of the 3dp stroke reaches 19.5dp from the centre, which
			// fits inside the 22dp half-width of the 44dp canvas, so the rounded stroke is not
			// clipped.
			val radius = 18.dp.toPx()
			val center = Offset(size.width / 2f, size.height / 2f)
			val strokeWidth = 3.dp.toPx()
			// The faint full circle is the track, so an empty ratio still shows where the arc will
			// run.
			drawArc(
				color = refugeAsh.copy(alpha = 0.25f),
				startAngle = 0f,
				sweepAngle = 360f,
				useCenter = false,
				topLeft = Offset(center.x - radius, center.y - radius),
				size = androidx.compose.ui.geometry.Size(radius * 2, radius * 2),
				style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
			)
			// In Compose, 0° points to 3 o'clock and positive sweeps turn clockwise. Starting at
			// -90° therefore begins the arc at 12 o'clock and fills it clockwise.
			drawArc(
				color = refugeAmber,
				startAngle = -90f,
				sweepAngle = sweep,
				useCenter = false,
				topLeft = Offset(center.x - radius, center.y - radius),
				size = androidx.compose.ui.geometry.Size(radius * 2, radius * 2),
				style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
			)
		}
		// The Box centres this tally on top of the Canvas, and it shows the raw counts rather than
		// the animated sweep.
		Text(
			"$up/$total",
			color = refugeBone,
			fontSize = 11.sp,
			fontWeight = FontWeight.Bold,
		)
	}
}
