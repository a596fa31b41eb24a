package com.valtaro.android.ui.screens.map

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Title slot of the map screen's top bar: the world name, or "Map" when it is missing or blank.
 */
class MapScreenTitle(private val uiState: State<MapUiState>) {

    @Composable
    operator fun invoke() {
        // Blank names fall back to "Map" just as a missing one does, and the title never wraps
        // past one line.
        Text(text = (uiState.value.meta?.worldName?.takeIf { it.isNotBlank() } ?: "Map"), maxLines = 1)
    }
}
