package com.valtaro.android.ui.screens.analytics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Value holds already formatted text, not a number.
 */
internal data class StatValue(val label: String, val value: String, val icon: ImageVector, val color: Color)
