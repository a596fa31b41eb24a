/*
 * Shows the open report count from the forum UI state as plain text inside a row, recomposing when
 * that state changes.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class OpenReportsCount(
    private val uiState: State<ForumUiState>,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = uiState.value.openReports.toString())
    }
}
