/*
 * Composable refresh button that asks the view model to reload tasks for the server slug given at
 * construction.
 */
package com.valtaro.android.ui.screens.console

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class RefreshActionLambda(private val viewModel: SchedulerViewModel, private val serverSlug: String) {
    // Top bar action that reloads the task list of the server.
    @Composable
    operator fun invoke(receiver: RowScope) {
        // The RowScope receiver is not used; the click lambda captures the view model and slug, so
        // every tap reloads the same server.
        IconButton(onClick = { viewModel.loadTasks(serverSlug) }) {
            Icon(Icons.Default.Refresh, contentDescription = "Refresh")
        }
    }
}
