package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Refresh icon button in the top app bar actions; reloads the chat log of [serverSlug].
 */
internal class RefreshButton(
    private val viewModel: ChatLogViewModel,
    private val serverSlug: String
) {
    @Composable
    fun RowScope.Content() {
        // Refresh always reloads the slug fixed at construction, so a screen for another server
        // needs its own RefreshButton.
        IconButton(
            onClick = { viewModel.refresh(serverSlug) },
            content = { Icon(Icons.Default.Refresh, contentDescription = "Refresh") }
        )
    }
}
