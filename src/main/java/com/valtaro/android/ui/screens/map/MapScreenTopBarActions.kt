/*
 * Top bar actions that forward clicks to outside state rather than doing work themselves. The
 * player and uncover buttons only set MutableState flags that the screen holding them reads.
 * Refresh goes to the view model for serverSlug, and zoom goes to cameraState. Layer visibility is
 * read from uiState.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Action slot of the map screen's top bar: the player navigator and the layer menu (both hidden in player mode),
 * refresh, and zoom buttons.
 */
class MapScreenTopBarActions(private val playerMode: Boolean, private val viewModel: MapViewModel, private val serverSlug: String, private val cameraState: CameraState, private val showPlayerNavigator: androidx.compose.runtime.MutableState<Boolean>, private val uiState: androidx.compose.runtime.State<MapUiState>, private val showUncoverConfirm: androidx.compose.runtime.MutableState<Boolean>) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        if (!playerMode) {
            // Only raises the flag; nothing here shows the navigator.
            IconButton(onClick = { showPlayerNavigator.value = true }) {
                Icon(imageVector = Icons.Filled.People, contentDescription = null)
            }
        }
        // The refresh is scoped to serverSlug, the same server this screen was built for.
        IconButton(onClick = { viewModel.refresh(serverSlug) }) {
            Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
        }
        // Zoom goes straight to cameraState and bypasses the view model.
        IconButton(onClick = { cameraState.zoomIn() }) {
            Icon(imageVector = Icons.Filled.ZoomIn, contentDescription = null)
        }
        IconButton(onClick = { cameraState.zoomOut() }) {
            Icon(imageVector = Icons.Filled.ZoomOut, contentDescription = null)
        }
        if (!playerMode) {
            // Reading uiState.value here subscribes this composable to state changes, so the menu
            // gets current flags on recomposition. Uncover only asks for confirmation through
            // showUncoverConfirm.
            LayerToggleMenu(showEntities = uiState.value.showEntities, showClaims = uiState.value.showClaims, showVehicles = uiState.value.showVehicles, showWaypoints = uiState.value.showWaypoints, onToggleEntities = viewModel::toggleEntities, onToggleClaims = viewModel::toggleClaims, onToggleVehicles = viewModel::toggleVehicles, onToggleWaypoints = viewModel::toggleWaypoints, onUncover = { showUncoverConfirm.value = true })
        }
    }
}
