/*
 * Draws a minus icon tinted RefugeBone with the label "Zoom out", the counterpart of ZoomInIcon.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.theme.RefugeBone

/**
 * It is private, so only composables declared in this file can call it.
 */
@Composable
private fun ZoomOutIcon() = Icon(Icons.Filled.Remove, contentDescription = "Zoom out", tint = RefugeBone)
