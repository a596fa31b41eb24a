package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtaro.android.data.model.ForumReactionRequest
import com.valtaro.android.data.model.ForumReplyRequest
import com.valtaro.android.data.model.ForumTopicRequest
import com.valtaro.android.network.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Actions that jump to, edit, post, and like forum replies and topics,
// each running its request in the view model scope.
// Members used here but declared elsewhere in ForumViewModel:
//   fun loadTopic(id: Int, page: Int)
//   fun friendlyForumError(error: Throwable, fallback: String): String
class ForumViewModel(
    apiService: ApiService,
) : ViewModel() {
    private val api = apiService
    private val _ui = MutableStateFlow(ForumUiState())

    fun jumpToReply(replyId: Int) {
        // The key marks which request is in flight until it finishes.
        _ui.value = _ui.value.copy(loadingKey = "locate-reply-$replyId", error = null)
        viewModelScope.launch {
            try {
                val location = api.locateForumReply(replyId)
                _ui.value = _ui.value.copy(loadingKey = null, highlightedReplyId = replyId)
                // highlightedReplyId is set before the topic loads at the page the server returned
                // for this reply.
                loadTopic(location.topicId, location.page)
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    loadingKey = null,
                    error = friendlyForumError(error, "Could not locate reply"),
                )
            }
        }
    }

    fun startEditReply(replyId: Int) {
        _ui.value = _ui.value.copy(loadingKey = "reply-raw-$replyId", error = null)
        viewModelScope.launch {
            try {
                val raw = api.getForumReplyRaw(replyId)
                // The edit state is set only after the raw markdown arrives, so the editor never
                // opens with blank content.
                _ui.value = _ui.value.copy(
                    editingPostId = replyId,
                    editContent = raw.markdown,
                    loadingKey = null,
                )
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(
                    loadingKey = null,
                    error = friendlyForumError(error, "Could not load reply for editing"),
                )
            }
        }
    }

    fun cancelEditReply() {
        _ui.value = _ui.value.copy(
            editingPostId = null,
            editContent = "",
        )
    }

    fun createTopic(categorySlug: String, body: ForumTopicRequest) {
        _ui.value = _ui.value.copy(postSubmitting = true, error = null)
        viewModelScope.launch {
            try {
                val response = api.createForumTopic(categorySlug, body)
                // A non-positive id counts as failure, so the catch block reports this message
                // instead of announcing a post that has no id.
                if (response.id <= 0) throw IllegalStateException("The server did not return the new topic.")
                _ui.value = _ui.value.copy(
                    postSubmitting = false,
                    postedTopicId = response.id,
                    notice = "Topic posted.",
                )
            } catch (error: Throwable) {
                // The thrown message is shown as is; the fallback applies only when the message is
                // null.
                _ui.value = _ui.value.copy(postSubmitting = false, error = error.message ?: "Failed to create topic")
            }
        }
    }

    fun createReply(topicId: Int, body: ForumReplyRequest) {
        _ui.value = _ui.value.copy(postSubmitting = true, error = null)
        viewModelScope.launch {
            try {
                val response = api.createForumReply(topicId, body)
                // As in createTopic, an id of zero or less is raised as an error, so no notice is
                // set and the thrown message becomes the shown error.
                if (response.id <= 0) throw IllegalStateException("The server did not return the new reply.")
                _ui.value = _ui.value.copy(notice = "Reply posted.")
                loadTopic(topicId)
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(postSubmitting = false, error = error.message ?: "Failed to post reply")
            }
        }
    }

    /**
     * No loading key is set and the previous error is not cleared; a failure changes only error.
     */
    fun likeTopic(id: Int, kind: String = "like") {
        viewModelScope.launch {
            try {
                api.likeForumTopic(id, ForumReactionRequest(kind))
                loadTopic(id)
            } catch (error: Throwable) {
                _ui.value = _ui.value.copy(error = error.message ?: "Like failed")
            }
        }
    }
}
