package com.valtaro.android.ui.screens.dashboard

import androidx.compose.ui.graphics.Color

/**
 * File-private tile data; value holds preformatted text, not a number.
 */
private data class StripTile(val label: String, val value: String, val color: Color)
