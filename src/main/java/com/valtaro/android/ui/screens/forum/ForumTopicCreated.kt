/*
 * Outside edit mode, navigates to a newly created topic once the view model reports its id.
 */
package com.valtaro.android.ui.screens.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
private fun ForumTopicCreated(
    isEdit: Boolean,
    vm: ForumViewModel,
    onTopicCreated: (Int) -> Unit,
    uiState: State<ForumUiState>
) {
    LaunchedEffect(uiState.value.createdTopicId) {
        // A created topic id of 0 is not treated as a new topic
        if (!isEdit && uiState.value.createdTopicId != null && uiState.value.createdTopicId != 0) {
            // The id is captured before consumeCreatedTopic runs, so navigation uses this value
            // whatever that call does to the state.
            val id = uiState.value.createdTopicId!!
            vm.consumeCreatedTopic()
            onTopicCreated(id)
        }
    }
}
