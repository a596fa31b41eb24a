/*
 * Draws a badge showing the notification count from the forum UI state, only when that count is
 * above zero.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class NotificationBadge(
    private val uiState: State<ForumUiState>,
) {
    @Composable
    operator fun BoxScope.invoke() {
        // Reading the state here makes the badge recompose when the count changes.
        if (uiState.value.notificationCount > 0) {
            Badge(
                content = { Text("${uiState.value.notificationCount}") },
            )
        }
    }
}
