/*
 * Draws a replay of recorded player movement over a world map bitmap on a Compose Canvas, showing
 * only the selected players up to the instant atMillis. Track points and events get their
 * timestamps parsed to epoch millis once per input list. Tracks are then filtered by selection and
 * time and grouped per player, and each group's last point becomes that player's current marker. A
 * LaunchedEffect fits the shared CameraState to the world bounds, while gestures mutate the same
 * camera for zoom and pan and taps hit-test the current markers. Drawing runs back to front:
 * background, map image, track segments, event dots, then markers with labels.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.SleuthEvent
import com.valtaro.android.data.model.SleuthPlayer
import com.valtaro.android.data.model.SleuthTrackPoint
import com.valtaro.android.ui.screens.map.CameraState

import java.time.Instant

import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

@Composable
fun SleuthReplayMap(
    meta: MapMetaResponse,
    bitmap: ImageBitmap?,
    tracks: List<SleuthTrackPoint>,
    events: List<SleuthEvent>,
    players: List<SleuthPlayer>,
    selectedIds: Set<String>,
    atMillis: Long,
    camera: CameraState,
    refreshKey: Int,
    onPlayerTap: (SleuthPlayer) -> Unit,
    modifier: Modifier = Modifier,
) {
    var viewport by remember { mutableStateOf(IntSize.Zero) }
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Converting 56dp to pixels keeps the tap tolerance the same physical size on any screen
    // density.
    val playerHitRadiusPx = with(density) { 56.dp.toPx() }
    // If two players share a platformId, associateBy keeps the later one.
    val byId = remember(players) { players.associateBy { it.platformId } }
    // Sorted once per tracks change. A point whose timestamp fails to parse gets 0L, so it sorts
    // first and counts as visible for any non-negative atMillis.
    val sortedTracks = remember(tracks) {
        tracks.map { TimedTrack(it, instantMillis(it.t)) }.sortedBy { it.at }
    }
    val timedEvents = remember(events) { events.map { TimedEvent(it, instantMillis(it.t)) } }
    // groupBy keeps the sequence order, so each player's list stays chronological. A selected
    // player with no point at or before atMillis gets no entry and therefore no marker.
    val visibleTracks = remember(sortedTracks, selectedIds, atMillis) {
        sortedTracks
            .asSequence()
            .filter { it.point.pid in selectedIds && it.at <= atMillis }
            .groupBy { it.point.pid }
    }
    val currentPositions = remember(visibleTracks) {
        // last() cannot throw here because groupBy never produces an empty list.
        visibleTracks.mapValues { (_, points) -> points.last().point }
    }
    // Fit the whole map into the viewport once its size is known
    LaunchedEffect(meta, viewport, refreshKey) {
        // The floor of 1 avoids dividing by zero when the world bounds collapse to a line or
        // point.
        val w = (meta.worldMaxX - meta.worldMinX).toFloat().coerceAtLeast(1f)
        val h = (meta.worldMaxZ - meta.worldMinZ).toFloat().coerceAtLeast(1f)
        // Until onSizeChanged reports a real size the width is 0. Viewport is an effect key, so
        // the fit reruns once the size arrives.
        if (viewport.width > 0) {
            camera.cameraX = (meta.worldMinX + meta.worldMaxX) / 2f
            camera.cameraY = (meta.worldMinZ + meta.worldMaxZ) / 2f
            // A world of 2000 by 1000 in a 1080 by 1920 viewport gives min(0.54, 1.92) = 0.54.
            // With the 10% margin that becomes 0.486, which lies inside the clamp.
            camera.scale = (min(viewport.width / w, viewport.height / h) * 0.9f).coerceIn(0.03f, 10f)
        }
    }
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { viewport = it }
            .pointerInput(currentPositions, byId, playerHitRadiusPx) {
                // The nearest marker is picked first and accepted only if it lies within the hit
                // radius. A tap far from every marker, or with no markers at all, does nothing.
                detectTapGestures { offset ->
                    currentPositions.values
                        .minByOrNull { p -> screenDistance(camera, viewport, p, offset) }
                        ?.takeIf { p -> screenDistance(camera, viewport, p, offset) <= playerHitRadiusPx }
                        ?.let { byId[it.pid]?.let(onPlayerTap) }
                }
            }
            .pointerInput(Unit) {
                detectTransformGestures { centroid, pan, zoom, _ ->
                    // Zoom around the gesture centroid, then apply the pan
                    val beforeX = camera.screenToWorldX(centroid.x, viewport.width.toFloat())
                    val beforeZ = camera.screenToWorldZ(centroid.y, viewport.height.toFloat())
                    camera.scale = (camera.scale * zoom).coerceIn(0.03f, 10f)
                    // The camera centre is re-solved so that the captured world point stays under
                    // the centroid at the new scale.
                    camera.cameraX = beforeX - (centroid.x - viewport.width / 2f) / camera.scale
                    camera.cameraY = beforeZ - (centroid.y - viewport.height / 2f) / camera.scale
                    // Dividing the pixel pan by the scale converts it to world units, so dragging
                    // moves the map at finger speed at every zoom level.
                    camera.cameraX -= pan.x / camera.scale
                    camera.cameraY -= pan.y / camera.scale
                }
            },
    ) {
        fun xw(x: Double) = camera.worldToScreenX(x.toFloat(), size.width)
        fun yw(z: Double) = camera.worldToScreenY(z.toFloat(), size.height)
        // The background is filled first because the map image may not cover the whole viewport.
        drawRect(Color(0xFF10151B))
        bitmap?.let { bmp ->
            val left = xw(meta.worldMinX.toDouble())
            val top = yw(meta.worldMinZ.toDouble())
            // The destination size comes from the world extent times the scale, with a minimum of
            // 1 pixel so the image size stays positive when zoomed far out.
            val w = ((meta.worldMaxX - meta.worldMinX) * camera.scale).roundToInt().coerceAtLeast(1)
            val h = ((meta.worldMaxZ - meta.worldMinZ) * camera.scale).roundToInt().coerceAtLeast(1)
            drawImage(
                image = bmp,
                srcOffset = IntOffset.Zero,
                srcSize = IntSize(bmp.width, bmp.height),
                dstOffset = IntOffset(left.roundToInt(), top.roundToInt()),
                dstSize = IntSize(w, h),
                filterQuality = if (camera.scale >= 1f) FilterQuality.None else FilterQuality.Low,
            )
        }
        visibleTracks.forEach { (pid, points) ->
            val color = parseColor(byId[pid]?.color)
            // windowed(2) yields consecutive pairs, so a player with a single visible point gets a
            // marker but no line.
            points.windowed(2).forEach { (a, b) ->
                // Don't connect points separated by more than two minutes
                if (b.at - a.at <= 120_000L) {
                    drawLine(
                        color = color.copy(alpha = 0.82f),
                        start = Offset(xw(a.point.x), yw(a.point.z)),
                        end = Offset(xw(b.point.x), yw(b.point.z)),
                        strokeWidth = 3f,
                        cap = StrokeCap.Round,
                    )
                }
            }
        }
        // Events are not sorted, so every frame scans all of them. Events without coordinates are
        // skipped before the non-null assertions below.
        timedEvents
            .asSequence()
            .filter { it.event.pid in selectedIds && it.at <= atMillis && it.event.x != null && it.event.z != null }
            .forEach { timed ->
                val event = timed.event
                val center = Offset(xw(event.x!!), yw(event.z!!))
                // Matching is case-insensitive, and any unrecognised kind is drawn amber.
                val color = when (event.kind.lowercase()) {
                    "join" -> Color(0xFF81C784); "leave" -> Color(0xFF90A4AE)
                    "death" -> Color(0xFFE57373); else -> Color(0xFFFFB74D)
                }
                drawCircle(color, 6f, center)
                drawCircle(Color.Black, 6f, center, style = Stroke(1.5f))
            }
        currentPositions.forEach { (pid, point) ->
            val player = byId[pid]
            val color = parseColor(player?.color)
            val center = Offset(xw(point.x), yw(point.z))
            drawCircle(color, 10f, center)
            drawCircle(Color.White, 10f, center, style = Stroke(2f))
            // Players missing from the list are labelled with their raw pid.
            val label = player?.name ?: pid
            val style = TextStyle(
                color = color,
                fontSize = 10.sp,
                shadow = Shadow(Color.Black, offset = Offset(1f, 1f), blurRadius = 3f),
            )
            // The label is measured first so drawText gets an explicit size that fits the whole
            // string.
            val layout = measurer.measure(label, style)
            drawText(
                textMeasurer = measurer,
                text = label,
                topLeft = Offset(center.x + 12f, center.y - 7f),
                style = style,
                size = Size(layout.size.width.toFloat(), layout.size.height.toFloat()),
            )
        }
    }
}

/**
 * Returns the pixel distance from the tap to the point. It uses the viewport size recorded by
 * onSizeChanged rather than the canvas size.
 */
private fun screenDistance(camera: CameraState, viewport: IntSize, point: SleuthTrackPoint, tap: Offset): Float {
    val dx = camera.worldToScreenX(point.x.toFloat(), viewport.width.toFloat()) - tap.x
    val dy = camera.worldToScreenY(point.z.toFloat(), viewport.height.toFloat()) - tap.y
    return sqrt(dx * dx + dy * dy)
}

/**
 * Expects an ISO-8601 instant string. Any unparsable value maps to 0L instead of throwing.
 */
private fun instantMillis(raw: String): Long =
    runCatching { Instant.parse(raw).toEpochMilli() }.getOrDefault(0L)

/**
 * A null value, or a string parseColor rejects, falls back to the same default colour.
 */
private fun parseColor(raw: String?): Color = runCatching {
    Color(android.graphics.Color.parseColor(raw ?: "#26c6da"))
}.getOrDefault(Color(0xFF26C6DA))
