/*
 * Holds one ember's fixed drawing values, with value equality and copy() from the data class.
 */
package com.valtaro.android.ui.screens.splash

import androidx.compose.ui.graphics.Color

data class EmberSeed(
    val yStart: Float,
    val yRange: Float,
    val phaseOffset: Float,
    val radius: Float,
    val color: Color,
)
