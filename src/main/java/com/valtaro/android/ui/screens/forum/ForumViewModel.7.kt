package com.valtaro.android.ui.screens.forum

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valtaro.android.data.model.ForumAcceptRequest
import com.valtaro.android.data.model.ForumMoveRequest
import com.valtaro.android.data.model.ForumTopicEditRequest
import com.valtaro.android.network.ApiService

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ForumViewModel(
    private val api: ApiService,
) : ViewModel() {

    private val _ui = MutableStateFlow(ForumUiState())


    fun acceptReply(topicId: Int, replyId: Int?) {
        // pendingAction holds the key of the request in flight; it is cleared when the request ends.
        _ui.value = _ui.value.copy(pendingAction = "accept-${replyId ?: "clear"}", actionError = null)
        viewModelScope.launch {
            runCatching {
                val resp = api.acceptForumReply(topicId, ForumAcceptRequest(replyId))
                // A not-ok response becomes an exception so onFailure shows it. The server's error
                // wins over its message, and the fixed text is used only when both are null.
                if (!resp.ok) throw IllegalStateException(resp.error ?: resp.message ?: "The server did not confirm the accepted answer.")
            }.onSuccess {
                _ui.value = _ui.value.copy(
                    pendingAction = null,
                    actionOk = if (replyId == null) "Accepted answer cleared." else "Accepted answer updated.",
                )
                // The reload runs outside runCatching, after pendingAction is already cleared.
                loadTopic(topicId)
            }.onFailure {
                _ui.value = _ui.value.copy(pendingAction = null, actionError = it.friendlyForumError("Accept failed"))
            }
        }
    }

    fun moveTopic(topicId: Int, categoryId: Int) {
        _ui.value = _ui.value.copy(pendingAction = "move-topic", actionError = null)
        viewModelScope.launch {
            runCatching {
                val resp = api.moveForumTopic(topicId, ForumMoveRequest(categoryId))
                if (!resp.ok) throw IllegalStateException("The server did not confirm the move.")
                // Unlike acceptReply, the success state and both reloads sit inside runCatching,
                // so a throw from a reload lands in onFailure and replaces the success text with
                // an error.
                _ui.value = _ui.value.copy(
                    pendingAction = null,
                    actionOk = "Topic moved to ${resp.categorySlug}.",
                )
                loadTopic(topicId)
                loadCategories()
            }
                .onFailure {
                    _ui.value = _ui.value.copy(pendingAction = null, actionError = it.friendlyForumError("Could not move topic"))
                }
        }
    }

    fun updateTopic(id: Int, body: ForumTopicEditRequest) {
        _ui.value = _ui.value.copy(pendingAction = "edit-topic-$id", actionError = null)
        viewModelScope.launch {
            runCatching {
                val r = api.updateForumTopic(id, body)
                if (r.ok) {
                    _ui.value = _ui.value.copy(pendingAction = null, actionOk = "Topic updated.")
                    loadTopic(id)
                } else throw IllegalStateException(r.error ?: "The server did not confirm the update.")
            }.onFailure { _ui.value = _ui.value.copy(pendingAction = null, actionError = it.friendlyForumError("Update failed")) }
        }
    }
    fun deleteTopic(id: Int) {
        _ui.value = _ui.value.copy(pendingAction = "delete-topic-$id", actionError = null)
        viewModelScope.launch {
            runCatching {
                val r = api.deleteForumTopic(id)
                if (r.ok) {
                    val cur = _ui.value
                    // The topic no longer exists, so it is dropped along with its posts instead of
                    // reloaded.
                    _ui.value = cur.copy(pendingAction = null, selectedTopic = null,
                        posts = emptyList(), actionOk = "Topic deleted.")
                } else throw IllegalStateException(r.error ?: "The server did not confirm deletion.")
            }.onFailure { _ui.value = _ui.value.copy(pendingAction = null, actionError = it.friendlyForumError("Delete failed")) }
        }
    }

}
