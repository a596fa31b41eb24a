/*
 * Turns a profile activity entry into a navigation target. A reply is located to its topic and
 * page; without a replyId, the topic opens at page 1. A failed reply lookup is not swallowed here:
 * it becomes a friendly error.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumProfileActivity

internal class ForumViewModelOpenProfileActivity(
    private val activity: ForumProfileActivity,
    private val viewModel: ForumViewModel
) {
    suspend operator fun invoke() {
        try {
            // For example, a reply that the server places on page 3 of topic 12 gives
            // ForumNavigationTarget(12, 3).
            val target = activity.replyId?.let { replyId ->
                val location = viewModel.api.locateForumReply(replyId)
                ForumNavigationTarget(location.topicId, location.page)
            } ?: ForumNavigationTarget(activity.topicId, 1)
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, navigationTarget = target)
        } catch (exception: Throwable) {
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, error = viewModel.friendlyForumError(exception, "Could not open activity"))
        }
    }
}
