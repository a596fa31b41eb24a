/*
 * Draws the filled center-focus icon in the theme colour RefugeBone, with "Center" as its
 * accessibility label.
 */
package com.valtaro.android.ui.screens.sleuth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.valtaro.android.ui.theme.RefugeBone

/**
 * The expression body emits the Icon straight into the caller's composition.
 */
@Composable
private fun CenterFocusIcon() =
  Icon(Icons.Filled.CenterFocusStrong, contentDescription = "Center", tint = RefugeBone)
