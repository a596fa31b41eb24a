package com.valtaro.android.ui.screens.dashboard

import androidx.compose.ui.graphics.Color

/**
 * Tile data for the dashboard strip; value holds preformatted text, not a number.
 */
internal data class StripTile(val label: String, val value: String, val color: Color)
