/*
 * Opens a forum notification by marking it read when needed, finding where its reply sits, and
 * publishing that place as the navigation target. It then refreshes the notification count and
 * list. Any exception thrown by these steps clears busyAction and sets a friendly error.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.read

internal class ForumViewModelOpenNotification(
    private val notification: ForumNotification,
    private val viewModel: ForumViewModel
) {
    suspend operator fun invoke() {
        try {
            // This runs before the target is worked out, so if marking fails, no navigation target
            // is set and the catch reports the failure.
            if (!notification.read) viewModel.api.markForumNotificationRead(notification.id)
            // A reply that cannot be located falls back to the first page of its topic.
            val target = notification.replyId?.let { replyId ->
                runCatching { viewModel.api.locateForumReply(replyId) }.getOrNull()
                    ?.let { ForumNavigationTarget(it.topicId, it.page) }
            } ?: ForumNavigationTarget(notification.topicId, 1)
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, navigationTarget = target)
            viewModel.loadNotificationCount()
            viewModel.loadNotifications()
        } catch (exception: Throwable) {
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, error = viewModel.friendlyForumError(exception, "Could not open notification"))
        }
    }
}
