/*
 * Bundles a Compose color and vector icon into one value that compares by content.
 */
package com.valtaro.android.ui.screens.hub.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class ActionMeta(val color: Color, val icon: ImageVector)
