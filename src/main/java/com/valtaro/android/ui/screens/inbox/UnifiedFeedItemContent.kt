/*
 * Indexed lazy-list item content for a mixed feed of mail and forum entries: each index picks one
 * FeedItem and draws the row type that matches it.
 */
package com.valtaro.android.ui.screens.inbox

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.MailMessage

private class UnifiedFeedItemContent(
    private val items: List<FeedItem>,
    private val onMail: (MailMessage) -> Unit,
    private val onDelete: (MailMessage) -> Unit,
    private val onForum: (ForumNotification) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Mail entries bind both onMail and onDelete; forum entries bind only onForum, each to the
        // wrapped value.
        when (val item = items[index]) {
            is FeedItem.Mail -> UnifiedMailRow(
                item.value,
                { onMail(item.value) },
                { onDelete(item.value) },
            )
            is FeedItem.Forum -> UnifiedForumRow(
                item.value,
                { onForum(item.value) },
            )
        }
    }
}
