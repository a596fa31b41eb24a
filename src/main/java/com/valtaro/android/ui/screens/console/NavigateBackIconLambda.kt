/*
 * Composable top bar button that shows a back arrow and calls the callback given at construction
 * when tapped.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class NavigateBackIconLambda(private val onNavigateBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onNavigateBack) {
            // Screen readers announce the icon by this description, since it has no visible text.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
