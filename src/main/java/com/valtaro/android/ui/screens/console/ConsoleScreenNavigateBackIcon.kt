/*
 * Wraps a back-arrow icon button whose tap calls the stored navigation callback directly.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ConsoleScreenNavigateBackIcon(private val onNavigateBack: () -> Unit) {
  @Composable
  operator fun invoke() {
    IconButton(onClick = onNavigateBack) {
      // The auto-mirrored arrow flips in right-to-left layouts so it still points back.
      Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
  }
}
