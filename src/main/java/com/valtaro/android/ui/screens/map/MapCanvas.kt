/*
 * Draws an interactive map in Compose where the camera in cameraState turns world X/Z block
 * coordinates into screen pixels. It subtracts the camera centre, multiplies by scale and adds
 * half the viewport. A first effect places the camera when layout, meta or info arrive.
 * visibleTiles follows the camera, and a second effect loads missing tiles into a per-server cache
 * that the draw block reads. Drawing runs in a fixed order: background, full bitmap, cached tiles,
 * claims, vehicles, waypoints, entities and then the move-target ring. One list of occupied label
 * rectangles is shared across layers, so labels drawn earlier take priority. The gesture handlers
 * read fresh values through rememberUpdatedState because their pointerInput(Unit) blocks never
 * restart.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import com.valtaro.android.data.model.MapClaim
import com.valtaro.android.data.model.MapClaimBlock
import com.valtaro.android.data.model.MapEntity
import com.valtaro.android.data.model.MapInfoResponse
import com.valtaro.android.data.model.MapMetaResponse
import com.valtaro.android.data.model.Waypoint
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Taps and pinches are resolved in screen pixels, but every callback reports rounded world block
 * coordinates or the model objects that were hit.
 */
@Composable
fun MapCanvas(
    meta: MapMetaResponse,
    info: MapInfoResponse?,
    serverSlug: String,
    bitmap: ImageBitmap?,
    entities: List<MapEntity>,
    claims: List<MapClaim>,
    claimSize: Int = 41,
    vehicles: List<MapEntity>,
    waypoints: List<Waypoint> = emptyList(),
    showEntities: Boolean,
    showClaims: Boolean,
    showVehicles: Boolean,
    showWaypoints: Boolean = true,
    onEntityClick: (MapEntity) -> Unit,
    onMapLongPress: (Int, Int) -> Unit = { _, _ -> },
    onClaimClick: (MapClaim, MapClaimBlock) -> Unit = { _, _ -> },
    moveTarget: MapEntity? = null,
    onMoveDestinationSelected: (Int, Int) -> Unit = { _, _ -> },
    cameraState: CameraState,
    initialFocusX: Int? = null,
    initialFocusZ: Int? = null,
    modifier: Modifier = Modifier,
) {
    // This stays IntSize.Zero until the first onSizeChanged call, and both the camera fit and the
    // tile computation return nothing while either side is zero.
    var viewportSize by remember { mutableStateOf(IntSize.Zero) }
    val textMeasurer = rememberTextMeasurer()
    // These remembered flags limit camera placement to one fit from meta and at most one later fit
    // from tile info, instead of refitting on every meta or info change.
    var initialCameraSet by remember { mutableStateOf(false) }
    var fullWorldCameraSet by remember { mutableStateOf(false) }

    // The effect reruns whenever meta, info or viewportSize changes, and the guards below decide
    // whether this run may move the camera.
    LaunchedEffect(meta, info, viewportSize) {
        // Once a pan or pinch has called markUserChanged, automatic placement never touches the
        // camera again.
        if (viewportSize.width <= 0 || viewportSize.height <= 0 || cameraState.userChanged) return@LaunchedEffect
        // With an explicit focus point, the camera is placed exactly once and is never refitted
        // when info arrives later.
        if (initialFocusX != null && initialFocusZ != null && initialCameraSet) return@LaunchedEffect
        // Tile-derived bounds are used only when there is no focus point, and they are null while
        // info is missing or unavailable.
        val worldBounds = if (initialFocusX == null || initialFocusZ == null) mapWorldBounds(info) else null
        // This branch can override an earlier meta-based fit when info arrives later, but it does
        // so only once because fullWorldCameraSet is then true. For example, a 1080x1920 viewport
        // and 4000x2000 block bounds give min(0.27, 0.96) * 0.9 = 0.243.
        if (worldBounds != null && !fullWorldCameraSet) {
            cameraState.cameraX = worldBounds.center.x
            cameraState.cameraY = worldBounds.center.y
            val fitScale = minOf(viewportSize.width / worldBounds.width, viewportSize.height / worldBounds.height) * 0.9f
            cameraState.scale = fitScale.coerceIn(0.03f, 10f)
            initialCameraSet = true
            fullWorldCameraSet = true
            return@LaunchedEffect
        }
        // This is reached only when no tile bounds applied, and it falls back to the meta world
        // extent once.
        if (initialCameraSet) return@LaunchedEffect
        val totalWidth = (meta.worldMaxX - meta.worldMinX).toFloat()
        val totalHeight = (meta.worldMaxZ - meta.worldMinZ).toFloat()
        // Without a focus point the whole world is fitted into view. With a focus point the scale
        // is fixed at 1.35 pixels per block around that point.
        val useMinZoomFallback = initialFocusX == null || initialFocusZ == null
        val zoomInScaleMultiplier = 1.35f
        // When the world extent is degenerate, the image size in meta.width and meta.height is
        // used with its origin at world 0,0. This matches the bitmap fallback in the draw block.
        // If that size is also empty, the camera is left unset so a later run can retry.
        if (totalWidth <= 0f || totalHeight <= 0f) {
            if (meta.width > 0 && meta.height > 0) {
                cameraState.cameraX = initialFocusX?.toFloat() ?: (meta.width / 2f)
                cameraState.cameraY = initialFocusZ?.toFloat() ?: (meta.height / 2f)
                val fitScale = minOf(viewportSize.width.toFloat() / meta.width, viewportSize.height.toFloat() / meta.height) * 0.9f
                cameraState.scale = if (useMinZoomFallback) fitScale.coerceIn(0.03f, 10f) else zoomInScaleMultiplier
                initialCameraSet = true
            }
            return@LaunchedEffect
        }
        // For example, worldMinX -500 and worldMaxX 1500 centre the camera at x = 500.
        cameraState.cameraX = initialFocusX?.toFloat() ?: ((meta.worldMinX + meta.worldMaxX) / 2f)
        cameraState.cameraY = initialFocusZ?.toFloat() ?: ((meta.worldMinZ + meta.worldMaxZ) / 2f)
        // The factor 0.9 leaves a margin: a 1000x800 viewport over a 2000x1000 world gives
        // min(0.5, 0.8) * 0.9 = 0.45. The clamp to 0.03..10 matches the pinch limits.
        val fitScale = minOf(viewportSize.width / totalWidth, viewportSize.height / totalHeight) * 0.9f
        cameraState.scale = if (useMinZoomFallback) fitScale.coerceIn(0.03f, 10f) else zoomInScaleMultiplier
        initialCameraSet = true
    }

    // The remember keys recreate the derived state whenever info, the viewport or any camera value
    // changes, so the tile list always matches the current view.
    val visibleTiles by remember(info, viewportSize, cameraState.cameraX, cameraState.cameraY, cameraState.scale) {
        derivedStateOf {
            computeVisibleTiles(info, cameraState, viewportSize)
        }
    }

    val context = LocalContext.current
    val density = LocalDensity.current
    // The hit radii and the reserved label area are given in dp and converted to pixels, so the
    // touch tolerance stays the same physical size on any screen density.
    val entityHitRadiusPx = with(density) { 56.dp.toPx() }
    val claimHitRadiusPx = with(density) { 48.dp.toPx() }
    // This 150x48 dp box in the top-left corner is pre-occupied, so no marker label is ever placed
    // there.
    val boundsWidthPx = with(density) { 150.dp.toPx() }
    val boundsHeightPx = with(density) { 48.dp.toPx() }

    // Tiles are keyed by (z, tx, ty), and a new map is created when serverSlug changes so tiles
    // from one server are never shown for another. Because it is a snapshot state map, each
    // inserted tile triggers a redraw.
    val tileCache = remember(serverSlug) {
        mutableStateMapOf<Triple<Int, Int, Int>, ImageBitmap>()
    }

    // Each run launches one child coroutine per visible tile that is not yet cached, passing in
    // the cache and key. When visibleTiles changes, the effect restarts and cancels loads that are
    // still in flight. Only cache presence is checked, so a tile that is still loading when the
    // effect restarts is requested again.
    LaunchedEffect(visibleTiles, serverSlug, tileCache) {
        if (info == null) return@LaunchedEffect
        val imageLoader = SingletonImageLoader.get(context)

        for (coords in visibleTiles) {
            if (coords !in tileCache) {
                val (z, tx, ty) = coords
                launch {
                    loadMapTile(serverSlug, z, tx, ty, context, tileCache, coords, imageLoader)
                }
            }
        }
    }

    // The pointerInput(Unit) blocks start once and keep running, so they read parameters through
    // these holders to see the latest values instead of those from the first composition.
    val currentMoveTarget = rememberUpdatedState(moveTarget)
    val currentCameraState = rememberUpdatedState(cameraState)
    val currentViewportSize = rememberUpdatedState(viewportSize)
    val currentOnMapLongPress = rememberUpdatedState(onMapLongPress)
    val currentOnMoveDestinationSelected = rememberUpdatedState(onMoveDestinationSelected)
    val currentShowEntities = rememberUpdatedState(showEntities)
    val currentEntities = rememberUpdatedState(entities)
    val currentShowVehicles = rememberUpdatedState(showVehicles)
    val currentVehicles = rememberUpdatedState(vehicles)
    val currentOnEntityClick = rememberUpdatedState(onEntityClick)
    val currentShowClaims = rememberUpdatedState(showClaims)
    val currentClaims = rememberUpdatedState(claims)
    val currentOnClaimClick = rememberUpdatedState(onClaimClick)
    val currentClaimSize = rememberUpdatedState(claimSize)

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { size ->
                viewportSize = size
            }
            .pointerInput(Unit) {
                // A long press reports world coordinates unless a move is pending. A tap selects a
                // move destination while moveTarget is set. Otherwise a tap picks the nearest
                // entity or vehicle, and only if none is within range does it look for the nearest
                // claim block.
                detectTapGestures(
                    onLongPress = { offset ->
                        if (currentMoveTarget.value != null) return@detectTapGestures
                        val camera = currentCameraState.value
                        val viewport = currentViewportSize.value
                        val worldX = camera.screenToWorldX(offset.x, viewport.width.toFloat())
                        val worldZ = camera.screenToWorldZ(offset.y, viewport.height.toFloat())
                        currentOnMapLongPress.value(worldX.roundToInt(), worldZ.roundToInt())
                    },
                    onTap = { offset ->
                        val camera = currentCameraState.value
                        val viewport = currentViewportSize.value

                        if (currentMoveTarget.value != null) {
                            // In move mode the tap is consumed here and no entity or claim
                            // hit-testing is done.
                            val worldX = camera.screenToWorldX(offset.x, viewport.width.toFloat())
                            val worldZ = camera.screenToWorldZ(offset.y, viewport.height.toFloat())
                            currentOnMoveDestinationSelected.value(worldX.roundToInt(), worldZ.roundToInt())
                            return@detectTapGestures
                        }

                        val entityCandidates = mutableListOf<Pair<MapEntity, Offset>>()
                        if (currentShowEntities.value) {
                            // Entities and vehicles are projected to screen space so the hit
                            // radius is measured in pixels at any zoom. Hidden layers contribute
                            // no candidates.
                            entityCandidates.addAll(
                                currentEntities.value.map { entity ->
                                    val screenX = camera.worldToScreenX(entity.x.toFloat(), viewport.width.toFloat())
                                    val screenY = camera.worldToScreenY(entity.z.toFloat(), viewport.height.toFloat())
                                    entity to Offset(screenX, screenY)
                                }
                            )
                        }
                        if (currentShowVehicles.value) {
                            entityCandidates.addAll(
                                currentVehicles.value.map { entity ->
                                    val screenX = camera.worldToScreenX(entity.x.toFloat(), viewport.width.toFloat())
                                    val screenY = camera.worldToScreenY(entity.z.toFloat(), viewport.height.toFloat())
                                    entity to Offset(screenX, screenY)
                                }
                            )
                        }

                        var closestEntity: MapEntity? = null
                        var closestDistance = Float.MAX_VALUE
                        entityCandidates.forEach { (entity, screenOffset) ->
                            val dx = screenOffset.x - offset.x
                            val dy = screenOffset.y - offset.y
                            val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                            // The closest candidate within the radius wins, and the strict
                            // comparison keeps the first of equally distant ones. At density 2.625
                            // the radius is 147 px, so candidates at 30 px and 50 px both qualify
                            // and the one at 30 px is chosen.
                            if (distance < closestDistance && distance <= entityHitRadiusPx) {
                                closestDistance = distance
                                closestEntity = entity
                            }
                        }
                        if (closestEntity != null) {
                            currentOnEntityClick.value(closestEntity!!)
                            return@detectTapGestures
                        }

                        if (currentShowClaims.value) {
                            // The radius is the larger of 48 dp and half a claim cell on screen.
                            // With claimSize 41, scale 10 gives 205 px, which beats 126 px at
                            // density 2.625. At scale 1 the 126 px minimum applies.
                            val claimHitRadius = maxOf(claimHitRadiusPx, currentClaimSize.value * camera.scale / 2f)
                            var clickedClaim: MapClaim? = null
                            var clickedBlock: MapClaimBlock? = null
                            var claimDistance = Float.MAX_VALUE
                            // Every block of every claim is tested by the distance to its centre,
                            // and the closest block within the radius is kept along with its
                            // owning claim.
                            currentClaims.value.forEach { claim ->
                                claim.blocks.forEach { block ->
                                    val bx = camera.worldToScreenX(block.x.toFloat(), viewport.width.toFloat())
                                    val bz = camera.worldToScreenY(block.z.toFloat(), viewport.height.toFloat())
                                    val dx = bx - offset.x
                                    val dy = bz - offset.y
                                    val dist = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                                    if (dist < claimDistance && dist <= claimHitRadius) {
                                        claimDistance = dist
                                        clickedClaim = claim
                                        clickedBlock = block
                                    }
                                }
                            }
                            // When no block lies within range the tap has no effect.
                            if (clickedClaim != null && clickedBlock != null) {
                                currentOnClaimClick.value(clickedClaim!!, clickedBlock!!)
                            }
                        }
                    }
                )
            }
            .pointerInput(Unit) {
                // Any real pan or zoom calls markUserChanged, which stops the first LaunchedEffect
                // from repositioning the camera later.
                detectTransformGestures { centroid, pan, zoom, _ ->
                        val camera = currentCameraState.value
                        val viewport = currentViewportSize.value
                        if (zoom == 1f) {
                            if (pan != Offset.Zero) {
                                camera.markUserChanged()
                            }
                        } else {
                            camera.markUserChanged()
                        }
                        // Zoom around the gesture centroid so the point under the fingers stays put.
                        if (zoom != 1f) {
                            // The world point under the centroid is computed before and after the
                            // scale change, and the camera is shifted by the difference so that
                            // point ends up under the fingers again. Scale is clamped to 0.03..10.
                            val worldXBefore = camera.screenToWorldX(centroid.x, viewport.width.toFloat())
                            val worldZBefore = camera.screenToWorldZ(centroid.y, viewport.height.toFloat())
                            camera.scale = (camera.scale * zoom).coerceIn(0.03f, 10f)
                            val worldXAfter = camera.screenToWorldX(centroid.x, viewport.width.toFloat())
                            val worldZAfter = camera.screenToWorldZ(centroid.y, viewport.height.toFloat())
                            camera.cameraX += (worldXBefore - worldXAfter)
                            camera.cameraY += (worldZBefore - worldZAfter)
                        }
                        // Pan arrives in pixels, so dividing by scale converts it to world blocks.
                        // Subtracting it makes the map follow the finger: at scale 2, a 100 px
                        // drag moves the camera 50 blocks.
                        camera.cameraX -= pan.x / camera.scale
                        camera.cameraY -= pan.y / camera.scale
                }
            }
    ) {
        // This is the draw-time projection, where the camera centre lands at the middle of the
        // canvas. With cameraX 100, scale 2 and width 1000, world x 150 maps to (150 - 100) * 2 +
        // 500 = 600 px.
        fun toScreenX(worldX: Float): Float {
            return (worldX - cameraState.cameraX) * cameraState.scale + size.width / 2f
        }

        fun toScreenY(worldZ: Float): Float {
            return (worldZ - cameraState.cameraY) * cameraState.scale + size.height / 2f
        }

        // The dark fill shows wherever neither the bitmap nor any tile covers the view.
        drawRect(color = Color(0xFF1A1A1A))

        // The whole bitmap is stretched over the world extent regardless of its pixel size. It
        // uses nearest-neighbour filtering when magnified (scale >= 1) to keep pixels sharp, and
        // low filtering when shrunk.
        bitmap?.let { img ->
            val worldWidth = meta.worldMaxX - meta.worldMinX
            val worldHeight = meta.worldMaxZ - meta.worldMinZ
            val filterQuality = if (cameraState.scale >= 1f) FilterQuality.None else FilterQuality.Low
            if (worldWidth > 0f && worldHeight > 0f) {
                val left = toScreenX(meta.worldMinX.toFloat())
                val top = toScreenY(meta.worldMinZ.toFloat())
                // The size is at least 1 px, so a far zoom-out never asks for a zero-sized
                // destination.
                val dstWidth = maxOf((worldWidth * cameraState.scale).roundToInt(), 1)
                val dstHeight = maxOf((worldHeight * cameraState.scale).roundToInt(), 1)

                drawImage(
                    image = img,
                    srcOffset = IntOffset.Zero,
                    srcSize = IntSize(img.width, img.height),
                    dstOffset = IntOffset(left.roundToInt(), top.roundToInt()),
                    dstSize = IntSize(dstWidth, dstHeight),
                    filterQuality = filterQuality
                )
            } else {
                // Without a usable world extent, the image is placed with its top-left at world
                // 0,0 and spans meta.width by meta.height blocks, matching the camera fallback.
                val left = toScreenX(0f)
                val top = toScreenY(0f)
                val dstWidth = maxOf((meta.width * cameraState.scale).roundToInt(), 1)
                val dstHeight = maxOf((meta.height * cameraState.scale).roundToInt(), 1)

                drawImage(
                    image = img,
                    srcOffset = IntOffset.Zero,
                    srcSize = IntSize(img.width, img.height),
                    dstOffset = IntOffset(left.roundToInt(), top.roundToInt()),
                    dstSize = IntSize(dstWidth, dstHeight),
                    filterQuality = filterQuality
                )
            }
        }

        val info = info
        // Only tiles already in the cache are drawn, and missing ones leave the bitmap or
        // background visible underneath. The list is empty whenever info is null.
        val loadedTiles = info?.let {
            visibleTiles.filter { it in tileCache }
        } ?: emptyList()

        if (loadedTiles.isNotEmpty()) {
            // loadedTiles can only be non-empty when info is non-null, which is what the assertion
            // relies on.
            val maxZoom = info!!.maxZoom
            loadedTiles.forEach { (z, tx, ty) ->
                val image = tileCache[Triple(z, tx, ty)] ?: return@forEach
                // A tile at level z covers blockSize * 2^(maxZoom - z) blocks. With blockSize 32,
                // maxZoom 5 and z 3 this is 128, so tile tx = 2 starts at world x 256.
                val blockSpan = info.blockSize.toDouble() * (1L shl (maxZoom - z))
                val worldX = (tx * blockSpan).toFloat()
                val worldZ = (ty * blockSpan).toFloat()
                val left = toScreenX(worldX)
                val top = toScreenY(worldZ)
                // Width and height use the same span because tiles are square in world units.
                val dstWidth = maxOf((blockSpan * cameraState.scale).roundToInt(), 1)
                val dstHeight = maxOf((blockSpan * cameraState.scale).roundToInt(), 1)

                // Flip each tile vertically around its own center.
                withTransform({
                    scale(scaleX = 1f, scaleY = -1f, pivot = Offset(left + dstWidth / 2f, top + dstHeight / 2f))
                }) {
                    drawImage(
                        image = image,
                        srcOffset = IntOffset.Zero,
                        srcSize = IntSize(image.width, image.height),
                        dstOffset = IntOffset(left.roundToInt(), top.roundToInt()),
                        dstSize = IntSize(dstWidth, dstHeight),
                        filterQuality = FilterQuality.None
                    )
                }
            }
        }

        // Each claim block is drawn as a square claimSize blocks wide centred on its coordinate,
        // as a translucent fill followed by a 1 px outline. With claimSize 41 at scale 0.5, a cell
        // is 20.5 px across.
        if (showClaims) {
            claims.forEach { claim ->
                claim.blocks.forEach { block ->
                    val topLeft = Offset(
                        x = toScreenX(block.x - claimSize / 2f),
                        y = toScreenY(block.z - claimSize / 2f)
                    )
                    val cellSize = Size(claimSize * cameraState.scale, claimSize * cameraState.scale)
                    drawRect(
                        color = Color(0x40FF9800),
                        topLeft = topLeft,
                        size = cellSize
                    )
                    drawRect(
                        color = Color(0x80FF9800),
                        topLeft = topLeft,
                        size = cellSize,
                        style = Stroke(width = 1f)
                    )
                }
            }
        }

        // This list is shared by the vehicle, waypoint and entity label passes in that order, so
        // earlier layers win any overlap. It starts with the reserved top-left box.
        val occupiedLabelRects = mutableListOf<Rect>()
        occupiedLabelRects.add(Rect(0f, 0f, boundsWidthPx, boundsHeightPx))

        if (showVehicles) {
            vehicles.forEach { vehicle ->
                val vehicleOffset = Offset(
                    toScreenX(vehicle.x.toFloat()),
                    toScreenY(vehicle.z.toFloat())
                )
                // The vehicle marker keeps a fixed 9 px radius at every zoom.
                val markerRadius = 9f
                drawCircle(
                    color = Color(0xFF42A5F5),
                    radius = markerRadius,
                    center = vehicleOffset
                )
                drawCircle(
                    color = Color.White.copy(alpha = 0.85f),
                    radius = markerRadius,
                    center = vehicleOffset,
                    style = Stroke(width = 2f)
                )

                // Vehicle names appear only from scale 0.18 upward and only when non-blank.
                if (cameraState.scale >= 0.18f && vehicle.name.isNotBlank()) {
                    val label = vehicle.name
                    // An 80 px margin lets markers just off screen still get a label, which is
                    // then clamped inside the canvas.
                    val isLabelInViewport = vehicleOffset.x >= -80f && vehicleOffset.x <= size.width + 80f &&
                        vehicleOffset.y >= -80f && vehicleOffset.y <= size.height + 80f
                    if (isLabelInViewport) {
                        val labelStyle = TextStyle(
                            color = Color(0xFF90CAF9),
                            fontSize = 9.sp,
                            shadow = Shadow(color = Color.Black, offset = Offset(1f, 1f), blurRadius = 2f)
                        )
                        val textLayoutResult = textMeasurer.measure(text = label, style = labelStyle)
                        // The label is centred above the marker and clamped to the canvas. The max
                        // with 0 keeps the coerceIn range valid when the text is wider or taller
                        // than the canvas, since coerceIn throws on an empty range.
                        val labelX = (vehicleOffset.x - textLayoutResult.size.width / 2f)
                            .coerceIn(0f, max(size.width - textLayoutResult.size.width, 0f))
                        val labelY = (vehicleOffset.y - markerRadius - textLayoutResult.size.height - 4f)
                            .coerceIn(0f, max(size.height - textLayoutResult.size.height, 0f))
                        // The overlap rectangle is padded 2 px on each side so neighbouring labels
                        // keep a small gap.
                        val labelRect = Rect(
                            labelX - 2f,
                            labelY - 2f,
                            labelX + textLayoutResult.size.width + 2f,
                            labelY + textLayoutResult.size.height + 2f
                        )
                        // Vehicle labels get only one position, and an overlapping label is simply
                        // skipped.
                        val hasOverlap = occupiedLabelRects.any { it.overlaps(labelRect) }
                        if (!hasOverlap) {
                            occupiedLabelRects.add(labelRect)
                            drawText(
                                textMeasurer = textMeasurer,
                                text = label,
                                topLeft = Offset(labelX, labelY),
                                style = labelStyle,
                                size = Size(textLayoutResult.size.width.toFloat(), textLayoutResult.size.height.toFloat())
                            )
                        }
                    }
                }
            }
        }

        if (showWaypoints) {
            // Waypoint radius is 7 px times scale / 0.5 clamped to 0.5..2. Scale 0.25 gives 3.5
            // px, and scale 2 clamps the factor to 2 for 14 px.
            val waypointScaleFactor = (cameraState.scale / 0.5f).coerceIn(0.5f, 2.0f)
            val waypointRadius = 5f * waypointScaleFactor * 1.4f
            // Waypoint names appear only from scale 0.2 upward.
            val showWaypointLabel = cameraState.scale >= 0.2f
            waypoints.forEach { waypoint ->
                val wx = toScreenX(waypoint.x.toFloat())
                val wy = toScreenY(waypoint.z.toFloat())
                val wColor = parseWaypointColor(waypoint.color)
                // Outer ring for visibility
                drawCircle(
                    color = wColor.copy(alpha = 0.35f),
                    radius = waypointRadius + 2f,
                    center = Offset(wx, wy)
                )
                // Stroke ring
                drawCircle(
                    color = wColor,
                    radius = waypointRadius,
                    center = Offset(wx, wy),
                    style = Stroke(width = 2f)
                )
                // Center dot
                drawCircle(
                    color = wColor,
                    radius = 2f,
                    center = Offset(wx, wy)
                )
                // Label
                if (showWaypointLabel && waypoint.name.isNotBlank()) {
                    // This uses the same 80 px off-screen allowance as the vehicle labels, and
                    // waypoint labels likewise get a single position that is dropped on overlap.
                    val isInView = wx >= -80f && wx <= size.width + 80f && wy >= -80f && wy <= size.height + 80f
                    if (isInView) {
                        val labelStyle = TextStyle(
                            color = Color.White,
                            fontSize = 9.sp,
                            shadow = Shadow(color = Color.Black, offset = Offset(1f, 1f), blurRadius = 2f)
                        )
                        val textLayoutResult = textMeasurer.measure(text = waypoint.name, style = labelStyle)
                        val labelX = (wx - textLayoutResult.size.width / 2f).coerceIn(0f, max(size.width - textLayoutResult.size.width, 0f))
                        val labelY = (wy - waypointRadius - textLayoutResult.size.height - 4f).coerceIn(0f, max(size.height - textLayoutResult.size.height, 0f))
                        val labelRect = Rect(labelX - 2f, labelY - 2f, labelX + textLayoutResult.size.width + 2f, labelY + textLayoutResult.size.height + 2f)
                        if (occupiedLabelRects.none { it.overlaps(labelRect) }) {
                            occupiedLabelRects.add(labelRect)
                            drawText(
                                textMeasurer = textMeasurer,
                                text = waypoint.name,
                                topLeft = Offset(labelX, labelY),
                                style = labelStyle,
                                size = Size(textLayoutResult.size.width.toFloat(), textLayoutResult.size.height.toFloat())
                            )
                        }
                    }
                }
            }
        }

        // Entity screen positions are computed once and reused both for drawing and for finding
        // the move-target ring position.
        val entityScreenPositions = if (!showEntities) {
            emptyList()
        } else {
            entities.map { entity ->
                val entityX = toScreenX(entity.x.toFloat())
                val entityY = toScreenY(entity.z.toFloat())
                entity to Offset(entityX, entityY)
            }
        }

        // Unrecognised kinds fall back to the same green as players.
        if (showEntities) entityScreenPositions.forEach { (entity, entityOffset) ->
            val entityColor = when (entity.kind) {
                "offline" -> Color(0xFF9E9E9E)
                "animal" -> Color(0xFFFFB300)
                "bandit" -> Color(0xFFAB47BC)
                "player" -> Color(0xFF4CAF50)
                "zombie" -> Color(0xFFE53935)
                else -> Color(0xFF4CAF50)
            }

            // Markers grow with zoom: the base radius is multiplied by scale / 0.5 clamped to
            // 0.9..2. At scale 0.3 the factor is 0.9, so a player marker is 9 px. At scale 1.5 it
            // is 2, giving 20 px.
            val baseRadius = when (entity.kind) {
                "player" -> 10f
                else -> 6f
            }
            val entityScaleFactor = (cameraState.scale / 0.5f).coerceIn(0.9f, 2.0f)
            val entityRadius = baseRadius * entityScaleFactor

            // Players get an extra white ring 3 px outside the filled dot.
            if (entity.kind == "player") {
                drawCircle(
                    color = Color.White.copy(alpha = 0.9f),
                    radius = entityRadius + 3f,
                    center = entityOffset,
                    style = Stroke(width = 2f)
                )
            }

            drawCircle(
                color = entityColor,
                radius = entityRadius,
                center = entityOffset
            )

            // Player names show from scale 0.12, while every other kind needs scale 0.4.
            val shouldDrawEntityLabel = (entity.kind == "player" && cameraState.scale >= 0.12f) || cameraState.scale >= 0.4f
            if (shouldDrawEntityLabel && entity.name.isNotBlank()) {
                // Unlike vehicles and waypoints, an entity is labelled only when its centre lies
                // inside the canvas itself.
                val isEntityLabelInViewport = entityOffset.x >= 0f && entityOffset.x <= size.width &&
                    entityOffset.y >= 0f && entityOffset.y <= size.height
                if (isEntityLabelInViewport) {
                    val labelPadding = 5f
                    val lines = entity.name
                    val labelStyle = TextStyle(
                        color = Color.White,
                        fontSize = 10.sp,
                        shadow = Shadow(color = Color.Black, offset = Offset(1f, 1f), blurRadius = 2f)
                    )
                    val textLayoutResult = textMeasurer.measure(text = lines, style = labelStyle)
                    val lineWidth = textLayoutResult.size.width.toFloat()
                    val lineHeight = textLayoutResult.size.height.toFloat()
                    // The label box adds 5 px padding on each side around the measured text.
                    val labelWidth = lineWidth + labelPadding * 2
                    val labelHeight = lineHeight + labelPadding * 2
                    val maxWidth = max(size.width - labelWidth, 0f)
                    val maxHeight = max(size.height - labelHeight, 0f)
                    // Try above, below, right and left of the marker, in that order.
                    val rawCandidates = listOf(
                        Offset(entityOffset.x - labelWidth / 2f, entityOffset.y - labelHeight - entityRadius - 4f),
                        Offset(entityOffset.x - labelWidth / 2f, entityOffset.y + entityRadius + 4f),
                        Offset(entityOffset.x + entityRadius + 5f, entityOffset.y - labelHeight / 2f),
                        Offset(entityOffset.x - labelWidth - entityRadius - 5f, entityOffset.y - labelHeight / 2f)
                    )
                    // Each candidate is clamped into the canvas, and distinct removes positions
                    // that collapse together after clamping, for example near a corner. The first
                    // candidate free of overlaps is used, and if all overlap the label is not
                    // drawn.
                    val candidatePositions = rawCandidates.map { pos ->
                        Offset(
                            x = pos.x.coerceIn(0f, maxWidth),
                            y = pos.y.coerceIn(0f, maxHeight)
                        )
                    }.distinct()
                    val placeRect = candidatePositions.firstOrNull { pos ->
                        val candidateRect = Rect(
                            left = pos.x,
                            top = pos.y,
                            right = pos.x + labelWidth,
                            bottom = pos.y + labelHeight
                        )
                        occupiedLabelRects.none { it.overlaps(candidateRect) }
                    }
                    if (placeRect != null) {
                        val rect = Rect(
                            left = placeRect.x,
                            top = placeRect.y,
                            right = placeRect.x + labelWidth,
                            bottom = placeRect.y + labelHeight
                        )
                        occupiedLabelRects.add(rect)
                        // A rounded translucent black box is drawn first, then the text is offset
                        // by the padding inside it.
                        drawRoundRect(
                            color = Color.Black.copy(alpha = 0.68f),
                            topLeft = rect.topLeft,
                            size = rect.size,
                            cornerRadius = CornerRadius(x = 6f, y = 6f)
                        )
                        drawText(
                            textMeasurer = textMeasurer,
                            text = lines,
                            topLeft = Offset(placeRect.x + labelPadding, placeRect.y + labelPadding),
                            style = labelStyle,
                            size = Size(lineWidth, lineHeight)
                        )
                    }
                }
            }
        }

        // The ring uses the entity position from the list when its id matches, and otherwise the
        // target's own coordinates. This keeps the ring visible when entities are hidden. It is
        // drawn last so it sits on top of everything else.
        moveTarget?.let { target ->
            val targetScreenPosition = entityScreenPositions.find { it.first.id == target.id }?.second
                ?: Offset(
                    toScreenX(target.x.toFloat()),
                    toScreenY(target.z.toFloat())
                )
            drawCircle(
                color = Color(0xFFFFC107),
                radius = 16f,
                center = targetScreenPosition,
                style = Stroke(width = 4f)
            )
        }
    }
}

/**
 * Returns the block rectangle covered by tiles at the highest available z, or null when info is
 * missing, unavailable, has no levels or gives an empty area.
 */
private fun mapWorldBounds(info: MapInfoResponse?): Rect? {
    if (info == null || !info.available || info.zooms.isEmpty()) return null

    val z0Level = info.zooms.maxByOrNull { it.z } ?: return null
    // The difference is clamped at 0 so a level above maxZoom never produces a negative shift.
    val zDiff = maxOf(info.maxZoom - z0Level.z, 0)
    val blocksScale = info.blockSize.coerceAtLeast(1).toFloat() * (1 shl zDiff)

    val minX = z0Level.minX * blocksScale
    val minY = z0Level.minY * blocksScale
    // Tile indices are inclusive, so the far edge is one tile past maxX. With blockSize 32, zDiff
    // 0, minX -2 and maxX 3, the span is -64..128 blocks.
    val maxX = (z0Level.maxX + 1) * blocksScale
    val maxY = (z0Level.maxY + 1) * blocksScale

    if (maxX <= minX || maxY <= minY) return null

    return Rect(minX, minY, maxX, maxY)
}

/**
 * Chooses one zoom level for the current scale and lists every tile of that level that intersects
 * the viewport, row by row.
 */
private fun computeVisibleTiles(
    info: MapInfoResponse?,
    cameraState: CameraState,
    viewportSize: IntSize,
): List<Triple<Int, Int, Int>> {
    val resolvedInfo = info ?: return emptyList()
    if (resolvedInfo.zooms.isEmpty() || viewportSize.width <= 0 || viewportSize.height <= 0) {
        return emptyList()
    }

    val maxZoom = resolvedInfo.maxZoom
    val tileWidth = resolvedInfo.tileWidth.coerceAtLeast(1)
    val blockSize = resolvedInfo.blockSize.coerceAtLeast(1)
    val zMin = resolvedInfo.zooms.minOf { it.z }
    val zMax = resolvedInfo.zooms.maxOf { it.z }

    // The ideal level is reached when a tile of tileWidth px is drawn at about its natural size.
    // With tileWidth 256 and blockSize 32, scale 1 gives maxZoom - 3 and scale 8 gives maxZoom.
    // The 1e-6 floor avoids division by zero.
    val logScaleIdeal = maxZoom - log2((tileWidth.toDouble() / blockSize) / max(cameraState.scale.toDouble(), 1e-6))
    // toInt truncates toward zero, and the result is then clamped into the range of levels that
    // exist.
    val z = logScaleIdeal.toInt().coerceIn(zMin, zMax)

    // If the levels have a gap and none matches z exactly, no tiles are requested.
    val zoomLevel = resolvedInfo.zooms.firstOrNull { it.z == z } ?: return emptyList()
    val blocksPerTile = blockSize * (1L shl (maxZoom - z)).toDouble()

    // Half the viewport in blocks: a 1080 px wide view at scale 0.5 spans 1080 blocks each side of
    // the camera.
    val halfViewWidthBlocks = viewportSize.width / 2.0 / cameraState.scale
    val halfViewHeightBlocks = viewportSize.height / 2.0 / cameraState.scale

    val xMin = cameraState.cameraX - halfViewWidthBlocks
    val xMax = cameraState.cameraX + halfViewWidthBlocks
    val yMin = cameraState.cameraY - halfViewHeightBlocks
    val yMax = cameraState.cameraY + halfViewHeightBlocks

    // floor and ceil round outward, then the range is clamped to the level's tile indices. With
    // xMin -100, xMax 540 and 256 blocks per tile, the range is -1..3 before clamping.
    val startTX = floor(xMin / blocksPerTile).toInt().coerceAtLeast(zoomLevel.minX)
    val endTX = ceil(xMax / blocksPerTile).toInt().coerceAtMost(zoomLevel.maxX)
    val startTY = floor(yMin / blocksPerTile).toInt().coerceAtLeast(zoomLevel.minY)
    val endTY = ceil(yMax / blocksPerTile).toInt().coerceAtMost(zoomLevel.maxY)

    // A view entirely outside the level's tiles produces an inverted range, which returns an empty
    // list.
    if (startTX > endTX || startTY > endTY) return emptyList()

    val tiles = ArrayList<Triple<Int, Int, Int>>(maxOf((endTX - startTX + 1) * (endTY - startTY + 1), 0))
    for (ty in startTY..endTY) {
        for (tx in startTX..endTX) {
            tiles.add(Triple(z, tx, ty))
        }
    }
    return tiles
}

/**
 * Blank input returns the default orange. Otherwise leading '#' characters are dropped and the
 * first six hex digits are read as RGB, with any further characters ignored. Strings that are too
 * short or not hex throw, and the catch returns the same orange.
 */
private fun parseWaypointColor(hex: String): Color {
    if (hex.isBlank()) return Color(0xFFFF9F43)
    return try {
        val stripped = hex.trimStart('#')
        val r = stripped.substring(0, 2).toInt(16)
        val g = stripped.substring(2, 4).toInt(16)
        val b = stripped.substring(4, 6).toInt(16)
        Color(red = r, green = g, blue = b)
    } catch (e: Exception) {
        Color(0xFFFF9F43)
    }
}
