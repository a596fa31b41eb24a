/*
 * Called like a composable function from the top bar's navigation slot, with the mode fixed when
 * the object is built; the drawer opener comes from a composition local rather than a parameter.
 */
package com.valtaro.android.ui.screens.map

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.valtaro.android.ui.navigation.LocalDrawerOpener

/**
 * Navigation slot of the map screen's top bar: goes back in player mode, otherwise opens the navigation drawer.
 */
class MapScreenNavigationButton(private val playerMode: Boolean, private val onNavigateBack: () -> Unit) {

    @Composable
    operator fun invoke() {
        // Read on every composition, although it is only used when playerMode is false.
        val openDrawer = LocalDrawerOpener.current
        IconButton(onClick = if (playerMode) onNavigateBack else openDrawer) {
            // The icon and its description switch on the same flag as the click handler, so they
            // always match the action taken.
            Icon(imageVector = if (playerMode) Icons.AutoMirrored.Filled.ArrowBack else Icons.Filled.Menu, contentDescription = if (playerMode) "Back to Player Hub" else "Open navigation")
        }
    }
}
