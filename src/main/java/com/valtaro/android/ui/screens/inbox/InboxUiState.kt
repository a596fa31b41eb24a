/*
 * Holds the inbox screen's state as one immutable value, keeping mail and forum notifications in
 * parallel fields, each with its own loading flag, unread count and error.
 */
package com.valtaro.android.ui.screens.inbox

import com.valtaro.android.data.model.ForumNotification
import com.valtaro.android.data.model.MailMessage

data class InboxUiState(
    val mailLoading: Boolean = false,
    val forumLoading: Boolean = false,
    val mail: List<MailMessage> = emptyList(),
    val mailUnread: Int = 0,
    val forum: List<ForumNotification> = emptyList(),
    val forumUnread: Int = 0,
    val mailError: String? = null,
    val forumError: String? = null,
    val actionMessage: String? = null,
    val busyAction: String? = null,
    val activeTab: Int = 0,
)
