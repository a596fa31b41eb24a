/*
 * Adds one lazy-list item that draws the replay map card once map metadata is loaded. The replay
 * response and UI state feed SleuthReplayMap, and overlaid buttons in the top-right corner act on
 * the shared CameraState. A MutableIntState counter is shared by the center button, which writes
 * it, and the map, which reads it as refreshKey. Player taps go to the view model together with
 * the slug.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtaro.android.data.model.SleuthTracksResponse
import com.valtaro.android.ui.components.RefugeCardSimple
import com.valtaro.android.ui.screens.map.CameraState
import com.valtaro.android.ui.theme.refugePanel

/**
 * LazyListScope block for the replay map card: the map with its
 * floating camera buttons and a panel in the bottom-left corner.
 */
internal fun LazyListScope.sleuthReplayItems(
    state: SleuthUiState,
    replay: SleuthTracksResponse,
    camera: CameraState,
    viewModel: SleuthViewModel,
    slug: String,
    centerNonce: MutableIntState,
) {
    item {
        // While mapMeta is null the item returns early and emits nothing, so the entry stays empty
        // until metadata arrives. The bitmap is passed on as it is, even if it is still missing.
        val meta = state.mapMeta ?: return@item
        RefugeCardSimple(Modifier.fillMaxWidth()) {
            // The fixed 370 dp height bounds the map and its overlays. Box draws later children on
            // top, so the button column and the label appear over the map.
            Box(Modifier.fillMaxWidth().height(370.dp)) {
                // Because allPlayers comes before players in the concatenation, a platformId found
                // in both lists keeps the allPlayers entry. The tap lambda is remembered with
                // viewModel and slug as keys, so it is rebuilt only when one of them changes.
                SleuthReplayMap(
                    meta = meta,
                    bitmap = state.mapBitmap,
                    tracks = replay.tracks,
                    events = replay.events,
                    // Dedup by platformId, keeping the first occurrence.
                    players = (state.allPlayers + state.players)
                        .distinctBy { it.platformId },
                    selectedIds = state.selectedPlayerIds,
                    atMillis = state.scrubAtMillis,
                    camera = camera,
                    refreshKey = centerNonce.intValue,
                    onPlayerTap = remember(viewModel, slug) {
                        { p -> viewModel.focusReplayPlayer(slug, p) }
                    },
                )
                // Floating zoom / center buttons.
                Column(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(5.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Zoom in and zoom out call the same CameraState object that is handed to the
                    // map, so both buttons and the map share one camera.
                    SmallFloatingActionButton(
                        onClick = { camera.zoomIn() },
                        containerColor = refugePanel,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = "Zoom in",
                            tint = androidx.compose.ui.graphics.Color.Black,
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    SmallFloatingActionButton(
                        onClick = { camera.zoomOut() },
                        containerColor = refugePanel,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Remove,
                            contentDescription = "Zoom out",
                            tint = androidx.compose.ui.graphics.Color.Black,
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    // Each press increments the counter, for example from 0 to 1. The item reads
                    // intValue when it builds refreshKey, so the change recomposes it and the map
                    // receives the new key.
                    SmallFloatingActionButton(
                        onClick = { centerNonce.intValue += 1 },
                        containerColor = refugePanel,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.CenterFocusStrong,
                            contentDescription = "Center on event",
                            tint = androidx.compose.ui.graphics.Color.Black,
                        )
                    }
                }
                // The label panel uses the panel color at 0.86 alpha, which lets the map show
                // faintly through the bottom-left corner.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(6.dp),
                    shape = RoundedCornerShape(5.dp),
                    color = refugePanel.copy(alpha = 0.86f),
                ) {
                    Text(
                        text = "Replay",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                    )
                }
            }
        }
    }
}
