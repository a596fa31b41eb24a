/*
 * In edit mode, clears the action message and returns to the edited topic through onTopicCreated,
 * but only when the message is exactly "Topic updated."
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
private fun ForumTopicUpdated(
    isEdit: Boolean,
    vm: ForumViewModel,
    onTopicCreated: (Int) -> Unit,
    editTopicId: Int?,
    uiState: State<ForumUiState>
) {
    LaunchedEffect(uiState.value.actionMessage) {
        if (isEdit && uiState.value.actionMessage == "Topic updated.") {
            vm.clearActionMessage()
            // editTopicId must be non-null in edit mode, or the !! throws.
            onTopicCreated(editTopicId!!)
        }
    }
}
