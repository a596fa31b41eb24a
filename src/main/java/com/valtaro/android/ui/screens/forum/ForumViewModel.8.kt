package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumPollVoteRequest
import com.valtaro.android.data.model.ForumReplyEditRequest
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ForumViewModel(
    val api: ApiService,
) : ViewModel() {
    val _ui = MutableStateFlow(ForumUiState())

    fun updateReply(
        replyId: Int,
        body: ForumReplyEditRequest,
    ) {
        // The busy marker names both the action and the reply id, for example "edit-reply-42".
        // This lets the screen tell which single item is in progress. Any earlier error is
        // cleared.
        _ui.value = _ui.value.copy(compactBusy = "edit-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val response = api.updateForumReply(replyId, body)
                if (!response.ok) {
                    // A refusal with no server message still fails with a fixed text, so the catch
                    // block always gets a message.
                    throw IllegalStateException(response.error ?: "The server did not confirm the update.")
                }
                // Leave edit mode and clear the busy marker together with the status message.
                _ui.value = _ui.value.copy(
                    editingReplyId = null,
                    editingReplyBody = "",
                    compactBusy = null,
                    status = "Reply updated.",
                )
                // Reloads only when a topic is loaded, so the list shows the server's updated
                // state. The status message is set before the reload starts.
                _ui.value.topic?.id?.let { loadTopic(it) }
            } catch (e: Throwable) {
                // The busy marker is cleared on failure too, so the action never stays marked as
                // running.
                _ui.value = _ui.value.copy(compactBusy = null, error = friendlyForumError(e, "Update reply failed"))
            }
        }
    }

    fun deleteReply(replyId: Int) {
        _ui.value = _ui.value.copy(compactBusy = "delete-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val response = api.deleteForumReply(replyId)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm deletion.")
                }
                _ui.value = _ui.value.copy(compactBusy = null, status = "Reply deleted.")
                _ui.value.topic?.id?.let { loadTopic(it) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(compactBusy = null, error = friendlyForumError(e, "Delete reply failed"))
            }
        }
    }

    fun restoreReply(replyId: Int) {
        _ui.value = _ui.value.copy(compactBusy = "restore-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val response = api.restoreForumReply(replyId)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm restore.")
                }
                _ui.value = _ui.value.copy(compactBusy = null, status = "Reply restored.")
                _ui.value.topic?.id?.let { loadTopic(it) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(compactBusy = null, error = friendlyForumError(e, "Could not restore reply"))
            }
        }
    }

    fun votePoll(
        pollId: Int,
        optionIds: List<Int>,
    ) {

        suspend fun run() {
            val response = api.voteForumPoll(pollId, ForumPollVoteRequest(optionIds))
            if (!response.ok) {
                throw IllegalStateException(response.error ?: "The server did not return poll results.")
            }
            // A missing results map is treated as empty, so every option keeps its previous vote
            // count instead of being zeroed.
            val results = response.results ?: emptyMap()
            modifyPoll(pollId) { poll ->
                poll.copy(
                    canVote = false,
                    results = results,
                    options = poll.options.map { option ->
                        option.copy(
                            votes = results[option.id] ?: option.votes,
                            selected = option.id in optionIds,
                        )
                    },
                )
            }
        }
        viewModelScope.launch { run() }
    }

    fun closePoll(pollId: Int) {
        _ui.value = _ui.value.copy(compactBusy = "close-poll-$pollId", error = null)
        viewModelScope.launch {
            try {
                val response = api.closeForumPoll(pollId)
                if (!response.ok) {
                    throw IllegalStateException(response.error ?: "The server did not confirm poll closure.")
                }
                _ui.value = _ui.value.copy(compactBusy = null, status = "Poll closed.")
                _ui.value.topic?.id?.let { loadTopic(it) }
            } catch (e: Throwable) {
                _ui.value = _ui.value.copy(compactBusy = null, error = friendlyForumError(e, "Close poll failed"))
            }
        }
    }

}
