/*
 * Submits a poll vote, then reloads the open topic; any failure becomes a UI error.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumPollVoteRequest

suspend fun ForumViewModel.votePoll(optionIds: List<Int>, pollId: Int) {
    runCatching {
        // Thrown inside runCatching, so an empty selection shows this message without calling the
        // API.
        if (optionIds.isEmpty()) throw IllegalArgumentException("Select at least one option")
        api.voteForumPoll(pollId, ForumPollVoteRequest(optionIds))
        // Reloads only when a topic with an id is open.
        _ui.value = _ui.value.copy(actionMessage = "Vote recorded."); _ui.value.topic?.id?.let { loadTopic(it) }
    }.onFailure { error -> _ui.value = _ui.value.copy(error = error.message ?: "Vote failed") }
}
