package com.valtaro.android.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/** A single entry in the bottom navigation bar. */
data class BottomNavItem(
    val label: String,
    val icon: ImageVector,
    val routePattern: String,
    val destination: String,
)
