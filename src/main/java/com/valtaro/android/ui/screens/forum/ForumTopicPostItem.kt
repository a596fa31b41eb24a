package com.valtaro.android.ui.screens.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtaro.android.data.model.ForumPost
import com.valtaro.android.data.model.ForumTopic

/* Renders one reply of the topic as a ReplyCard. */
class ForumTopicPostItem(
    private val items: List<ForumPost>,
    private val topic: ForumTopic,
    private val postingSuspended: Boolean,
    private val vm: ForumViewModel,
    private val onNavigateToReply: (Int) -> Unit,
    private val onNavigateToProfile: (Int) -> Unit,
    private val uiState: State<ForumUiState>,
    private val confirmClearAccepted: MutableState<Boolean>,
    private val confirmAcceptedReplyId: MutableState<Int?>,
    private val confirmDeleteReply: MutableState<Int?>,
    private val confirmRestoreReply: MutableState<Int?>,
    private val reportTarget: MutableState<Int?>
) {

    /**
     * index must be a valid position in items.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val post = items[index]
        val acceptedReplyId = topic.acceptedReplyId
        // A null acceptedReplyId means no reply is accepted, so no post matches.
        val isAccepted = acceptedReplyId != null && acceptedReplyId == post.id
        // Moderators, or the topic owner while the topic is open and posting is allowed.
        val canAccept = uiState.value.canModerate ||
            topic.mine && !topic.locked && !postingSuspended
        val canModerate = uiState.value.canModerate
        val signedIn = uiState.value.signedIn
        val busyAction = uiState.value.busyAction
        // A busy action names the post it works on with a "-<id>" suffix.
        val busy = busyAction != null && busyAction.endsWith("-" + post.id)
        // The lambdas follow ReplyCard's order: accept, helpful, delete, restore, report, open
        // reply, open author, react, edit.
        ReplyCard(
            post,
            isAccepted,
            canAccept,
            canModerate,
            signedIn,
            postingSuspended,
            busy,
            {
                // Tapping the accepted reply asks to clear it; tapping any other reply asks to
                // accept that one instead.
                if (topic.acceptedReplyId == post.id) {
                    confirmClearAccepted.value = true
                } else {
                    confirmAcceptedReplyId.value = post.id
                }
            },
            { vm.likeReply(post.id, "helpful") },
            { confirmDeleteReply.value = post.id },
            { confirmRestoreReply.value = post.id },
            { reportTarget.value = post.id },
            { onNavigateToReply(post.id) },
            { onNavigateToProfile(post.authorId) },
            { vm.likeReply(post.id, it) },
            { vm.startEditReply(post.id) }
        )
    }
}
