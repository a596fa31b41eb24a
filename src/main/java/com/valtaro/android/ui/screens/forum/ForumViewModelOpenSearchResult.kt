/*
 * Resolves a search hit to the topic and page where it should open, then publishes that as the
 * navigation target.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumSearchEntry

internal class ForumViewModelOpenSearchResult(
    private val entry: ForumSearchEntry,
    private val viewModel: ForumViewModel
) {
    suspend operator fun invoke() {
        try {
            // Entries with a replyId need a server lookup for their page. Entries without one go
            // to page 1 of entry.topicId.
            val target = entry.replyId?.let { replyId ->
                val location = viewModel.api.locateForumReply(replyId)
                ForumNavigationTarget(location.topicId, location.page)
            } ?: ForumNavigationTarget(entry.topicId, 1)
            // busyAction is cleared both on success and in the catch.
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, navigationTarget = target)
        } catch (exception: Throwable) {
            viewModel._ui.value = viewModel._ui.value.copy(busyAction = null, error = viewModel.friendlyForumError(exception, "Could not open search result"))
        }
    }
}
