/*
 * Places two top bar buttons in the row: one asks the view model to reload for the held server
 * slug, the other clears the shown output.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ConsoleScreenTopBarActions(private val viewModel: ConsoleViewModel, private val serverSlug: String) {
  @Composable
  operator fun invoke(
    scope: RowScope,
  ) {
    // Refresh uses the slug fixed when this object was built.
    IconButton(onClick = { viewModel.refresh(serverSlug) }) {
      Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
    }
    IconButton(onClick = { viewModel.clearOutput() }) {
      Icon(imageVector = Icons.Default.Delete, contentDescription = null)
    }
  }
}
