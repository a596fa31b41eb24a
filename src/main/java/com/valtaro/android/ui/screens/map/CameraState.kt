/*
 * Holds a 2D map camera as observable Compose state: a centre point in world X/Z coordinates and a
 * zoom scale, mapping between world and screen pixels around the viewport centre. Zoom and focus
 * calls clamp scale to 0.03..10 and set userChanged, which callers can raise only through these
 * methods.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.max
import kotlin.ranges.coerceIn

class CameraState {
    var cameraX by mutableFloatStateOf(0f)
    var cameraY by mutableFloatStateOf(0f)
    var scale by mutableFloatStateOf(1f)
    var userChanged by mutableStateOf(false)
        private set

    fun worldToScreenX(worldX: Float, viewportWidth: Float): Float {
        return (worldX - cameraX) * scale + viewportWidth / 2f
    }

    fun worldToScreenY(worldZ: Float, viewportHeight: Float): Float {
        return (worldZ - cameraY) * scale + viewportHeight / 2f
    }

    /**
     * Inverse of worldToScreenX: with width 1000, scale 2 and screenX 700, the result is cameraX +
     * 100.
     */
    fun screenToWorldX(screenX: Float, viewportWidth: Float): Float {
        return (screenX - viewportWidth / 2f) / scale + cameraX
    }

    fun screenToWorldZ(screenY: Float, viewportHeight: Float): Float {
        return (screenY - viewportHeight / 2f) / scale + cameraY
    }

    fun zoomIn() {
        userChanged = true
        scale = (scale * 1.5f).coerceIn(0.03f, 10f)
    }

    fun zoomOut() {
        userChanged = true
        scale = (scale / 1.5f).coerceIn(0.03f, 10f)
    }

    fun markUserChanged() {
        userChanged = true
    }

    fun focusOn(worldX: Number, worldZ: Number, preferredScale: Float = 1.35f) {
        userChanged = true
        cameraX = worldX.toFloat()
        cameraY = worldZ.toFloat()
        // Only ever zooms in: at scale 2, a preferred 1.35 leaves scale at 2.
        scale = max(scale, preferredScale).coerceIn(0.03f, 10f)
    }
}
