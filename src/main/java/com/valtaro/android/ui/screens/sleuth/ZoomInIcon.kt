/*
 * Draws a plus icon tinted RefugeBone with the accessibility label "Zoom in".
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.theme.RefugeBone

/**
 * Screen readers announce contentDescription, so it must stay in step with the action this icon
 * labels.
 */
@Composable
private fun ZoomInIcon() = Icon(Icons.Filled.Add, contentDescription = "Zoom in", tint = RefugeBone)
